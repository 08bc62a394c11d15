/*
 * Callback that receives the index of a chosen report option or reason.
 */
package app.videocall.dialogs;

public interface ReportSelectionListener {
    void onSelected(int which);
}
