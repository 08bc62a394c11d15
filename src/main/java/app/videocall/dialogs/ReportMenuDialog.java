/*
 * Shows the report menu layout and routes taps on its four option views to a
 * ReportSelectionListener. The builder collects cancelable and the listener through chained
 * setters. show() keeps the dialog in a static field, and the option listeners dismiss it through
 * that field before calling back.
 */
package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elrevan.livevideocall.strangerchat.videocall.R;

public class ReportMenuDialog {
    public static Activity activity;
    public static Dialog dialog;

    private ReportMenuDialog(ReportMenuDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ReportMenuDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        /**
         * Must be set before any option is tapped, since each option listener calls it directly.
         */
        public ReportSelectionListener listener;

        public ReportMenuDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ReportMenuDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ReportMenuDialogBuilder setOnReportMenuSelectionListener(ReportSelectionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Same dialog as ConnectDialog's, with the four report options wired to their listeners.
         */
        public ReportMenuDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.report_menu_dialog);
            // The four views map to indices 0, 5, 6 and 7; each listener class passes its own
            // fixed number.
            dialog.findViewById(R.id.reportOption0).setOnClickListener(new ReportOptionListener0(this));
            dialog.findViewById(R.id.reportOption5).setOnClickListener(new ReportOptionListener5(this));
            dialog.findViewById(R.id.reportOption6).setOnClickListener(new ReportOptionListener6(this));
            dialog.findViewById(R.id.reportOption7).setOnClickListener(new ReportOptionListener7(this));
            dialog.show();

            return new ReportMenuDialog(this);
        }

        /**
         * Closes the dialog in the static field, which is the one most recently shown by any
         * builder.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
