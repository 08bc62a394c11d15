/*
 * Reacts to a user-search reply for PeopleVCFindAct by reading the data array and, if it has
 * entries, looking only at the first one. If that user's uid differs from the device's stored
 * user_id, it starts VideoCallMainAct with the match's id and name. If the two ids are equal, an
 * alert offers OK, and OK finishes the search activity through FinishActivityClickListener.
 */
package app.videocall.listeners;

import org.json.JSONArray;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrevan.livevideocall.strangerchat.videocall.R;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import com.android.volley.Response;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class UserSearchResponseListener implements Response.Listener<JSONObject> {
    public final PeopleVCFindAct activity;

    public UserSearchResponseListener(PeopleVCFindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // A reply without a data array throws JSONException, which is caught below, and
            // callPending stays unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // A zero from length() only marks callPending; nothing is shown or started here.
            if (jsonArray.length() == 0) {
                activity.callPending = true;
            } else {
                JSONObject firstUser = jsonArray.getJSONObject(0);
                String matchedId = firstUser.getString("uid");
                String name = firstUser.getString("uname");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                int userId = sharedPreferences.getInt("user_id", 0);
                String ownId = String.valueOf(userId);
                // Case-insensitive string compare. For example, a stored user_id of 42 gives "42",
                // so a first entry with uid "42" is the caller itself and is not called.
                if (!matchedId.equalsIgnoreCase(ownId)) {
                    Intent intent = new Intent(activity, VideoCallMainAct.class);
                    intent.putExtra(CipherClient.init(), true);
                    // The uid string must parse as an int; if it doesn't, NumberFormatException is
                    // caught below and no activity starts.
                    int matchedUserId = Integer.parseInt(matchedId);
                    intent.putExtra(CipherClient.cuid(), matchedUserId);
                    intent.putExtra(CipherClient.cuname(), name);
                    // The image extra is always an empty string here.
                    intent.putExtra(CipherClient.cuimg(), "");
                    intent.putExtra(CipherClient.ivcall(), true);
                    activity.startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                    builder.setTitle("User not Found")
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new FinishActivityClickListener(activity))
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
