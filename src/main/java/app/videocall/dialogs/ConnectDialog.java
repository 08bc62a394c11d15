/*
 * Shows an untitled dialog with a transparent window background and the show_connect layout over
 * the builder's activity, and closes it later. show() builds the Dialog, stores it in the static
 * dialog field and returns a ConnectDialog, whose constructor copies the activity into the static
 * activity field.
 */
package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elrevan.livevideocall.strangerchat.videocall.R;

public class ConnectDialog {
    public static Activity activity;
    /**
     * Static, so it holds only the latest shown dialog; dismiss() closes that one and does nothing
     * before the first show().
     */
    public static Dialog dialog;

    private ConnectDialog(ConnectDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ConnectDialogBuilder {
        public Activity activity;
        public boolean cancelable;

        public ConnectDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ConnectDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.show_connect);
            dialog.show();

            return new ConnectDialog(this);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
