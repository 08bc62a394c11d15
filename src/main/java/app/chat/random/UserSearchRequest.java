/*
 * Volley request sent by PeopleFindAct whose only parameter is the device id. The super call
 * passes null in place of a JSON body. getParams builds a new map on each call holding just the
 * "uuid" key.
 */
package app.chat.random;

import org.json.JSONObject;
import common.QueryJsonObjectRequest;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class UserSearchRequest extends QueryJsonObjectRequest {

    public final PeopleFindAct activity;

    public UserSearchRequest(
        final PeopleFindAct activity,
        final int method,
        final String url,
        final JSONObject jsonRequest,
        final Response.Listener listener,
        final Response.ErrorListener errorListener) {
        super(method, url, null, listener,
            errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams()
        throws com.android.volley.AuthFailureError {
        final Map<String, String> params =
            new HashMap<String, String>();
        // ChatApp.onCreate must have set uniqueId first; if it is null, a null value is put into
        // the map as is.
        params.put("uuid",
            ChatApp.uniqueId);
        return params;
    }

}
