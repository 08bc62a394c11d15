/*
 * Empty implementation of every PeerConnection.Observer callback. A subclass overrides only the
 * events it handles, and all other events are dropped without effect.
 */
package app.videocall.signaling;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * PeerConnection observer whose callbacks do nothing; the call screen overrides the ones it needs.
 */
public class PeerConnectionObserverBase implements PeerConnection.Observer {
    /** The label (a log tag) is not used. */
    public PeerConnectionObserverBase(String label) {
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    /**
     * A subclass that does not override this never forwards its local ICE candidates anywhere.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    /**
     * Without an override, a remote stream that arrives is ignored, so nothing renders it.
     */
    @Override
    public void onAddStream(MediaStream stream) {
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
    }

    /**
     * A data channel opened by the remote side is likewise ignored unless overridden.
     */
    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
