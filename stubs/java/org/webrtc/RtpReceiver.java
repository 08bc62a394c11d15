// Stand-in for WebRTC's org.webrtc.RtpReceiver, with no media: only named by
// PeerConnection.Observer.onAddTrack; the stand-in reports streams through onAddStream only.
package org.webrtc;

public class RtpReceiver {
    private RtpReceiver() {
    }
}
