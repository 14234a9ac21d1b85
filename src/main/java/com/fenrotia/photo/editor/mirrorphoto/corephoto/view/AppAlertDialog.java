/*
 * Dialog built from string resource ids: the superclass gets the title, button ids and reply
 * Message, then the message id is resolved through the context and set.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.view;

import android.content.Context;
import android.os.Message;

import com.fenrotia.photo.editor.mirrorphoto.photolib.AppAlertDialogWithAds;

public class AppAlertDialog extends AppAlertDialogWithAds {

    public AppAlertDialog(Context context, int titleId, int messageId, int cancelBtnId, int okBtnId, Message msgResp) {
        super(context, 0, titleId, cancelBtnId, okBtnId, msgResp);
        setMessage(context.getString(messageId));
    }
}
