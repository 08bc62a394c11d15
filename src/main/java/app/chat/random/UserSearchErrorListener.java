/*
 * Volley error listener for the user search whose body is empty, so a failed search leaves the
 * screen as it was.
 */
package app.chat.random;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserSearchErrorListener implements
    Response.ErrorListener {
    public final PeopleFindAct activity;

    public UserSearchErrorListener(
        final PeopleFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(
        final VolleyError e) {
    }
}
