package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import app.videocall.random.stranger.chat.rtc.SdpObserverBase;
import app.videocall.random.stranger.chat.rtc.SignalingClient;

import g.g.b.c_2;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class OfferSdpObserver extends SdpObserverBase {
    public final VideoCallMainAct activity;
    public final String roomId;

    public OfferSdpObserver(VideoCallMainAct activity, final String LABEL, final String roomId) {
        super(LABEL);
        this.activity = activity;
        this.roomId = roomId;
    }

    /**
     * Applies the offer locally before sending it with roomId to remoteUserId through
     * SignalingClient.
     */
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        c_2.e(sessionDescription, "sessionDescription");
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcldes()), sessionDescription);

        // If building the payload throws k.a.b_2, the local description is already set but no
        // offer goes out.
        try {
            k.a.c_2 offerObject = new k.a.c_2();
            offerObject.put(CipherClient.sdp(), sessionDescription.description);
            SignalingClient.getInstance().sendOffer(sessionDescription, offerObject, activity.remoteUserId, true, roomId);
        } catch (k.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
