package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import d.a.b.q;
import d.a.b.u;

public class UserSearchErrorListener implements
    q.a_2 {
    public final PeopleFindAct activity;

    public UserSearchErrorListener(
        final PeopleFindAct a) {
        activity = a;
    }

    /**
     * Errors are ignored; waitingForPeer and the views stay as they were.
     */
    @Override
    public void a(
        final u e) {
    }
}
