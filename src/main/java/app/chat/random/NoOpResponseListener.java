/*
 * Volley success listener that ignores the body of the reply. Use it for requests whose result
 * does not matter to the caller.
 */
package app.chat.random;

import org.json.JSONObject;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import com.android.volley.Response;

public class NoOpResponseListener implements
    Response.Listener {
    public final PeopleFindAct activity;

    public NoOpResponseListener(
        final PeopleFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object o) {
        // The response is not used.
        final JSONObject response = (JSONObject) o;
    }
}
