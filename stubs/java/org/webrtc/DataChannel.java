// Stand-in for WebRTC's org.webrtc.DataChannel, with no media: only named by
// PeerConnection.Observer.onDataChannel; the stand-in never opens one.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
