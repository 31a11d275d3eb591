/*
 * Checks that three dialog classes, once shown, lay out their title and button views at least
 * 280dp wide and with nonzero height, and that MsgDialog's cancel button reaches the listener
 * given to it.
 */
package com.branevel.liwushuo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.branevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static void assertShowsAt280dp(Dialog dialog, int... ids) {
        dialog.show();
        // Idling the main looper lets the shown window measure and lay out, so getWidth and
        // getHeight return real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // Converts 280dp to pixels with the display density; at density 1.5, for example, a view
        // must be at least 420 px wide.
        float minWidth = 280 * dialog.getContext().getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View view = dialog.findViewById(id);
            assertTrue(view.getWidth() >= minWidth && view.getHeight() > 0);
        }
    }

    @Test
    public void dialogsShowTitleAndButtonsAt280dpAndMsgDialogCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertShowsAt280dp(new AuthMsgDialog(activity), R.id.title, R.id.tv_submit);
        assertShowsAt280dp(new WithdrawDialog(activity), R.id.title);
        final MsgDialog msgDialog = new MsgDialog(activity);
        assertShowsAt280dp(msgDialog, R.id.title, R.id.tv_submit, R.id.btn_cancel);
        // The argument is a View.OnClickListener, so this is MsgDialog's own setter, not
        // Dialog.setOnCancelListener; the click below must reach it, and it dismisses.
        msgDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        msgDialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!msgDialog.isShowing());
    }
}
