/*
 * Click handler for reason 0: it closes the static ReportReasonDialog.dialog first, then passes 0
 * to the builder's listener.
 */
package app.videocall.dialogs;

import android.view.View;

public class ReportReasonListener0 implements View.OnClickListener {
    public final ReportReasonDialog.ReportReasonDialogBuilder builder;

    public ReportReasonListener0(ReportReasonDialog.ReportReasonDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportReasonDialog.dialog.dismiss();
        builder.listener.onSelected(0);
    }
}
