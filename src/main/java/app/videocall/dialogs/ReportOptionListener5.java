/*
 * Click handler for menu option 5: it closes the static ReportMenuDialog.dialog first, then passes
 * 5 to the builder's listener.
 */
package app.videocall.dialogs;

import android.view.View;

public class ReportOptionListener5 implements View.OnClickListener {
    public final ReportMenuDialog.ReportMenuDialogBuilder builder;

    public ReportOptionListener5(ReportMenuDialog.ReportMenuDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportMenuDialog.dialog.dismiss();
        builder.listener.onSelected(5);
    }
}
