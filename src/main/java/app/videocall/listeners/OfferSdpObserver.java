package app.videocall.listeners;

import org.json.JSONException;
import org.json.JSONObject;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import app.videocall.signaling.SdpObserverBase;
import app.videocall.signaling.SignalingManager;

import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class OfferSdpObserver extends SdpObserverBase {
    public final VideoCallMainAct activity;
    public final String roomId;

    public OfferSdpObserver(VideoCallMainAct activity, final String label, final String roomId) {
        super(label);
        this.activity = activity;
        this.roomId = roomId;
    }

    /**
     * Applies the offer locally before sending it with roomId to remoteUserId through
     * SignalingManager.
     */
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        Intrinsics.checkNotNullParameter(sessionDescription, "sessionDescription");
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcldes()), sessionDescription);

        // If building the payload throws JSONException, the local description is already set but no
        // offer goes out.
        try {
            JSONObject offerObject = new JSONObject();
            offerObject.put(CipherClient.sdp(), sessionDescription.description);
            SignalingManager.getInstance().sendOffer(sessionDescription, offerObject, activity.remoteUserId, true, roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
