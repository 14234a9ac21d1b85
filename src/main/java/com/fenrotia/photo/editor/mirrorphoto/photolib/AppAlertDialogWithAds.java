/*
 * Shows a two-button alert and reports the user's choice through a Message. The constructor sets
 * the title and the cancel and OK labels from resource ids and keeps the caller's Message. A click
 * on either button writes that button's code into the message, sends it to its handler and then
 * dismisses the dialog.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

public class AppAlertDialogWithAds extends AlertDialog
        implements DialogInterface.OnClickListener
{

    private Message mResponse;

    public AppAlertDialogWithAds(Context context, int resIconId, int titleId,
                                 int cancelBtnId, int okBtnId, Message msgResp)
    {
        super(context);
        setTitle(titleId);
        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(cancelBtnId), this);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(okBtnId),
                this);
        float density = getContext().getResources().getDisplayMetrics().density;

        mResponse = msgResp;

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // arg1 becomes DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so the receiving
        // handler can tell OK from cancel.
        mResponse.arg1 = which;

        // sendToTarget needs the Message to have a target Handler, which the caller must set
        // before the dialog is shown.
        mResponse.sendToTarget();
        this.dismiss();
    }


}
