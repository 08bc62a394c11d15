package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import d.a.b.q;
import d.a.b.u;

/**
 * Keeps the activity, but a(u) ignores errors and changes nothing on it.
 */
public class FindActivityErrorListener implements q.a_2 {
    public final PeopleVCFindAct activity;

    public FindActivityErrorListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(u volleyError) {
    }
}
