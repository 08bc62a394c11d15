/*
 * Runs the same flow for the show_ad layout: show() builds an untitled dialog with a transparent
 * window background, keeps it in the static dialog field and shows it. The returned object only
 * records the activity in a static field.
 */
package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elrevan.livevideocall.strangerchat.videocall.R;

public class ConnectingAdDialog {
    public static Activity activity;
    public static Dialog dialog;

    private ConnectingAdDialog(ConnectingAdDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ConnectingAdDialogBuilder {
        public Activity activity;
        /**
         * No setter here, so the dialog stays non-cancelable unless this public field is set
         * before show().
         */
        public boolean cancelable;

        public ConnectingAdDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ConnectingAdDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.show_ad);
            dialog.show();

            return new ConnectingAdDialog(this);
        }

        public void dismiss() {
            // Reads dialog without a null check, so show() must have run first; a dialog that is
            // already closed is skipped.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
