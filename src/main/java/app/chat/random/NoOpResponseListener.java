package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import d.a.b.q;

public class NoOpResponseListener implements
    q.b_2 {
    public final PeopleFindAct activity;

    public NoOpResponseListener(
        final PeopleFindAct a) {
        activity = a;
    }

    @Override
    public void a(final Object o) {
        // The response is not used.
        final k.a.c_2 response = (k.a.c_2) o;
    }
}
