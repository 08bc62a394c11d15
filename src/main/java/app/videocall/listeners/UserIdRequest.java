package app.videocall.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import d.a.b.q;

import java.util.HashMap;
import java.util.Map;

public class UserIdRequest extends d.a.b.w.h_2 {
        public final PeopleVCFindAct activity;

        public UserIdRequest(PeopleVCFindAct activity, int method, String url, k.a.c_2 jsonRequest, q.b_2<k.a.c_2> listener, q.a_2 errorListener) {
            // jsonRequest is ignored; null is passed to the superclass in its place.
            super(method, url, null, listener,  errorListener);
            this.activity = activity;
        }

    /**
     * Sends only uid, taken from stored user_id, which is 0 when the preference was never written.
     */
    @Override
    public Map<String, String> e() throws d.a.b.a_2 {
        Map<String, String> params = new HashMap<String, String>();

        String uid;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        uid = String.valueOf(sharedPreferences.getInt("user_id",0));
        params.put("uid", uid);

        return params;
    }

}
