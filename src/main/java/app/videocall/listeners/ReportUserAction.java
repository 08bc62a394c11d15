/*
 * Files a report on the current call when a reason index arrives. It builds the server URL from
 * preferences, queues a GET request whose parameters carry the call id and a report type, and then
 * hangs up. A success shows a toast through showReportSuccess, and errors go to the shared no-op
 * listener.
 */
package app.videocall.listeners;

import org.json.JSONObject;
import common.QueryJsonObjectRequest;
import com.android.volley.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import app.videocall.dialogs.ReportSelectionListener;

import app.videocall.util.UrlResolver;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class ReportUserAction implements ReportSelectionListener {
    public final VideoCallMainAct activity;

    public ReportUserAction(VideoCallMainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final int reason) {
        try {
            SharedPreferences serverPrefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            // If the preference key is absent, the server value falls back to CipherClient.ip().
            // Either value is decoded by UrlResolver before the report path from
            // CipherClient.ru2() is appended.
            String liveTalkServer = serverPrefs.getString(CipherClient.livetalk(), CipherClient.ip());
            String reportPath = CipherClient.ru2();
            String requestUrl = UrlResolver.decode(liveTalkServer) + reportPath;

            // A new queue is created for each report. add() returns without waiting, so the
            // hang-up below runs before any response arrives.
            Volley.newRequestQueue(activity).add(new QueryJsonObjectRequest(Request.Method.GET, requestUrl, null,
                    ReportUserAction::showReportSuccess,
                    NoOpErrorListener.INSTANCE) {
                @Override
                public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // uuid is activity.callId as read when getParams() runs.
                    String uuid = activity.callId;
                    params.put("uuid", uuid);

                    // Each index from 0 to 4 has its own type name. Any other index, for example 7
                    // from the report menu, falls to default and is sent as the same harassment
                    // type as 0.
                    switch (reason) {
                        case 0:
                            params.put("type", "Harassment_or_cyber_bullying");
                            break;
                        case 1:
                            params.put("type", "Hateful_speech_or_graphic_violence");
                            break;
                        case 2:
                            params.put("type", "Illegal_activities");
                            break;
                        case 3:
                            params.put("type", "Incorrect_Gender_or_other_information");
                            break;
                        case 4:
                            params.put("type", "Pornography_or_sexual_material");
                            break;
                        default:
                            params.put("type", "Harassment_or_cyber_bullying");
                            break;
                    }

                    return params;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when building or queuing the request threw, since the catch above only logs.
        activity.hangUpButton.performClick();
    }

    /**
     * The toast uses the application object as its context, so it can still appear after the
     * activity is gone; the response body is not read.
     */
    public static void showReportSuccess(JSONObject response) {
        Toast.makeText(MainApplication.application, "User Reported Successfully", Toast.LENGTH_SHORT).show();
    }
}
