/*
 * Volley request for a PeopleVCFindAct that sends the stored user id as the uid parameter. The
 * constructor passes null instead of jsonRequest to QueryJsonObjectRequest, so the only fields are
 * the ones getParams() builds when the request is sent.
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

public class UserIdRequest extends QueryJsonObjectRequest {
        public final PeopleVCFindAct activity;

        public UserIdRequest(PeopleVCFindAct activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, null, listener,  errorListener);
            this.activity = activity;
        }

    @Override
    public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An absent user_id preference reads as 0 and is sent as "0".
        String uid = String.valueOf(sharedPreferences.getInt("user_id",0));
        params.put("uid", uid);

        return params;
    }

}
