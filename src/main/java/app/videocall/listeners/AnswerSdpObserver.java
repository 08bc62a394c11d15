package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import app.videocall.random.stranger.chat.rtc.SdpObserverBase;
import app.videocall.random.stranger.chat.rtc.SignalingClient;

import g.g.b.c_2;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class AnswerSdpObserver extends SdpObserverBase {
    public final VideoCallMainAct activity;

    public AnswerSdpObserver(VideoCallMainAct activity, String label) {
        super(label);
        this.activity = activity;
    }

    /**
     * Applies the answer locally, then sends it to remoteUserId; unlike the offer, no room id is
     * sent.
     */
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        c_2.e(sessionDescription, "sessionDescription");
        activity.peerConnection.setLocalDescription(new SdpObserverBase(CipherClient.lclsetlcl()), sessionDescription);

        // On k.a.b_2 the local answer stays set, but nothing is sent.
        try {
            k.a.c_2 answerObject = new k.a.c_2();
            answerObject.put(CipherClient.sdp(), sessionDescription.description);
            SignalingClient.getInstance().sendAnswer(sessionDescription, answerObject, activity.remoteUserId);
        } catch (k.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
