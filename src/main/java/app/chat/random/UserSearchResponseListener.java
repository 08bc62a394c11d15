/*
 * Handles the JSON reply to a user search for PeopleFindAct. It reads the "data" array and uses at
 * most its first entry: a peer's uuid leads to sendNewMessage, while the device's own uuid leads
 * to a dialog whose OK button finishes the activity.
 */
package app.chat.random;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.view.View;

import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;

import com.android.volley.Response;

public class UserSearchResponseListener implements
    Response.Listener {
    public final PeopleFindAct activity;

    public UserSearchResponseListener(
        final PeopleFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object o) {
        final JSONObject response = (JSONObject) o;
        try {
            // A missing "data" key or a missing "uuid" throws a JSONException, which the catch
            // prints, leaving the UI unchanged.
            final JSONArray jsonArray = response
                .getJSONArray(
                    "data");
            // When length() is 0 waitingText is shown and waitingForPeer is set; otherwise the uuid of
            // getJSONObject(0) is used.
            if (jsonArray.length() == 0) {
                activity.waitingText
                    .setVisibility(View.VISIBLE);
                activity.waitingForPeer = true;
            } else {
                final String uuid = jsonArray
                    .getJSONObject(0)
                    .getString(
                        "uuid");
                // The comparison ignores case, so ABC and abc both count as this device and show
                // the dialog instead of starting a chat.
                if (!uuid
                    .equalsIgnoreCase(ChatApp.uniqueId)) {
                    activity.sendNewMessage(
                        uuid);
                } else {
                    new AlertDialog.Builder(activity, R.style.AlertDialog)
                        .setTitle("User not Found")
                        .setMessage("Right Now We didn't find any online user please try in sometime.")
                        .setPositiveButton("OK", new FinishOnClickListener(activity))
                        .show();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
