package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import d.a.b.q;
import d.a.b.u;

public class NoOpErrorListener implements
    q.a_2 {
    public final PeopleFindAct activity;

    public NoOpErrorListener(
        final PeopleFindAct a) {
        activity = a;
    }

    /**
     * Errors are ignored; nothing is shown or changed.
     */
    @Override
    public void a(
        final u e) {
    }
}
