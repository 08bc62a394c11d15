package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import d.a.b.q;

import k.a.c_2;

/**
 * a(c_2) leaves both the response and the stored activity untouched.
 */
public class ResponseLogListener implements q.b_2<c_2> {

    public final PeopleVCFindAct activity;

    public ResponseLogListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(c_2 jsonObject) {
    }
}
