/*
 * Shows the find_user layout in an untitled dialog with a transparent window background and keeps
 * it in a static field, so dismiss() can close it later. Each show() replaces that field, so only
 * the latest dialog can be reached.
 */
package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elrevan.livevideocall.strangerchat.videocall.R;

public class FindUserDialog {
    public static Activity activity;
    public static Dialog dialog;

    private FindUserDialog(FindUserDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class FindUserDialogBuilder {
        public Activity activity;
        /**
         * No setter here, so the dialog stays non-cancelable unless this public field is set
         * before show().
         */
        public boolean cancelable;

        public FindUserDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public FindUserDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.find_user);
            dialog.show();

            return new FindUserDialog(this);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
