/*
 * Volley error listener with an empty onErrorResponse, so a failed request produces no change in
 * the activity or the UI.
 */
package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpErrorListener implements
    Response.ErrorListener {
    public final PeopleFindAct activity;

    public NoOpErrorListener(
        final PeopleFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(
        final VolleyError e) {
    }
}
