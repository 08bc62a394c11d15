package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps the activity, but onErrorResponse(VolleyError) ignores errors and changes nothing on it.
 */
public class CallActivityErrorListener implements Response.ErrorListener {
    public final PeopleVCFindAct activity;

    public CallActivityErrorListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
