/*
 * Volley request that sends the caller's identity. getParams() reads user_id from the default
 * shared preferences and the activity's selfUsername when the request is sent, and returns them as
 * uid and uname.
 */
package app.videocall.listeners;

import org.json.JSONObject;
import common.QueryJsonObjectRequest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends QueryJsonObjectRequest {
        public final PeopleVCFindAct activity;

        public UserInfoRequest(PeopleVCFindAct activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // jsonRequest is never forwarded: null goes up, and the fields come from getParams() instead.
            super(method, url, null, listener,  errorListener);
            this.activity = activity;
        }

    @Override
    public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing preference yields 0, which is sent as the string "0".
        int userId = sharedPreferences.getInt("user_id", 0);
        // Read when the request runs, not when it is built, so a later change to selfUsername is
        // what goes out; a null value goes into the HashMap unchanged.
        String uname = activity.selfUsername;
        params.put("uid", String.valueOf(userId));
        params.put("uname", uname);
        return params;
    }

}
