/*
 * Shows the report reason layout and turns a tap on one of its five reason views into a
 * ReportSelectionListener call. Chained setters fill the builder, and show() stores the dialog in
 * a static field. Each reason listener dismisses the dialog through that field before calling back
 * with its index.
 */
package app.videocall.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elrevan.livevideocall.strangerchat.videocall.R;

public class ReportReasonDialog {
    public static Activity activity;
    public static Dialog dialog;

    private ReportReasonDialog(ReportReasonDialogBuilder builder) {
        activity = builder.activity;
    }

    public static class ReportReasonDialogBuilder {
        public Activity activity;
        public boolean cancelable;
        /**
         * Must be set before any reason is tapped, because each reason listener calls it directly.
         */
        public ReportSelectionListener listener;

        public ReportReasonDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each setter returns the builder, so calls can be chained before show().
         */
        public ReportReasonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ReportReasonDialogBuilder setListener(ReportSelectionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each reason view gets its listener, which dismisses this dialog and passes its index.
         */
        public ReportReasonDialog show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.report_reason_dialog);
            // Reasons 0 to 4 map to indices 0 to 4, the same values that
            // ReportUserAction.onSelected turns into report types.
            dialog.findViewById(R.id.reportReason0).setOnClickListener(new ReportReasonListener0(this));
            dialog.findViewById(R.id.reportReason1).setOnClickListener(new ReportReasonListener1(this));
            dialog.findViewById(R.id.reportReason2).setOnClickListener(new ReportReasonListener2(this));
            dialog.findViewById(R.id.reportReason3).setOnClickListener(new ReportReasonListener3(this));
            dialog.findViewById(R.id.reportReason4).setOnClickListener(new ReportReasonListener4(this));
            dialog.show();

            // The returned object holds no dialog reference; the dialog is closed through hide()
            // or the static field.
            return new ReportReasonDialog(this);
        }

        /**
         * Closes whichever reason dialog was shown last; does nothing if show() never ran.
         */
        public void hide() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
