package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;

/**
 * Option listeners dismiss the static dialog, so it must be set before any click.
 */
public class ReportMenuDialog {
    public static Activity activity;
    public static Dialog dialog;

    private ReportMenuDialog(ReportMenuDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ReportMenuDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        public ReportSelectionListener listener;

        public ReportMenuDialogBuilder(Activity activity) {
            this.activity = activity;
        }

    }
}
