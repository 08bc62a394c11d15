package app.videocall.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import d.a.b.q;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends d.a.b.w.h_2 {
        public final PeopleVCFindAct activity;

        public UserInfoRequest(PeopleVCFindAct activity, int method, String url, k.a.c_2 jsonRequest, q.b_2<k.a.c_2> listener, q.a_2 errorListener) {
            // jsonRequest is never forwarded: null goes up, and the fields come from e() instead.
            super(method, url, null, listener,  errorListener);
            this.activity = activity;
        }

    /**
     * Sends uid from stored user_id (0 when never written) and uname from activity.selfUsername.
     */
    @Override
    public Map<String, String> e() throws d.a.b.a_2 {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int userId = sharedPreferences.getInt("user_id", 0);
        String uname = activity.selfUsername;
        params.put("uid", String.valueOf(userId));
        params.put("uname", uname);
        return params;
    }

}
