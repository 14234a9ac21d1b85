package com.fenrotia.photo.editor.mirrorphoto.corephoto.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAlertDialogTest {
    private int pressed;

    @Test
    public void pressedButtonReachesTheCallersHandlerInArg1() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) {
                pressed = m.arg1;
            }
        });
        AppAlertDialog dialog = new AppAlertDialog(activity, android.R.string.dialog_alert_title,
                android.R.string.copy, android.R.string.cancel, android.R.string.ok, msg);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed);
        assertFalse(dialog.isShowing());
    }
}
