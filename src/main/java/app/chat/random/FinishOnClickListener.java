/*
 * Dialog button handler that clears the activity's waitingForPeer flag and then finishes that
 * activity; UserSearchResponseListener attaches it to its no-user dialog.
 */
package app.chat.random;

import android.content.DialogInterface;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

public class FinishOnClickListener implements
    DialogInterface.OnClickListener {
    public final PeopleFindAct activity;

    public FinishOnClickListener(
        final PeopleFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(
        final DialogInterface dialog,
        final int which) {
        activity.waitingForPeer = false;
        activity.finish();
    }
}
