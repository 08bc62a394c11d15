/*
 * Handles a successfully created answer. It sets the answer as the peer connection's local
 * description, then puts its SDP text in a JSON object and sends it through the SignalingManager
 * singleton to the activity's remoteUserId.
 */
package app.videocall.listeners;

import org.json.JSONException;
import org.json.JSONObject;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import app.videocall.signaling.SdpObserverBase;
import app.videocall.signaling.SignalingManager;

import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class AnswerSdpObserver extends SdpObserverBase {
    public final VideoCallMainAct activity;

    public AnswerSdpObserver(VideoCallMainAct activity, String label) {
        super(label);
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        // A null description throws here, before the peer connection is touched.
        Intrinsics.checkNotNullParameter(sessionDescription, "sessionDescription");
        // The result of setting the description goes to a separate SdpObserverBase labelled by
        // CipherClient.lclsetlcl(), not to this observer.
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcl()), sessionDescription);

        // On JSONException the local answer stays set, but nothing is sent.
        try {
            JSONObject answerObject = new JSONObject();
            answerObject.put(CipherClient.sdp(), sessionDescription.description);
            SignalingManager.getInstance().sendAnswer(sessionDescription, answerObject, activity.remoteUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
