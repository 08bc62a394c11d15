/*
 * Volley success listener tied to a PeopleVCFindAct. A request queued with it accepts a successful
 * reply and discards it.
 */
package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * onResponse(JSONObject) leaves both the response and the stored activity untouched.
 */
public class ResponseLogListener implements Response.Listener<JSONObject> {

    public final PeopleVCFindAct activity;

    public ResponseLogListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
    }
}
