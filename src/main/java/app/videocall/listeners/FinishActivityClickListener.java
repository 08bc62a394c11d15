/*
 * Dialog button handler that clears the activity's callPending flag and then finishes the
 * activity, whichever button or index was pressed.
 */
package app.videocall.listeners;

import android.content.DialogInterface;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

public class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final PeopleVCFindAct activity;

    public FinishActivityClickListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.callPending = false;
        activity.finish();
    }
}
