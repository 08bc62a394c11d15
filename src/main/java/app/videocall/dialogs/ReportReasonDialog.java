package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;

/**
 * Reason listeners dismiss the static dialog, so it must be set before any click.
 */
public class ReportReasonDialog {
    public static Activity activity;
    public static Dialog dialog;

    private ReportReasonDialog(ReportReasonDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ReportReasonDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public ReportSelectionListener listener;

        public ReportReasonDialogBuilder(Activity activity) {
            this.activity = activity;
        }

    }
}
