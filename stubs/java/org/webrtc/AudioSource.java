// Stand-in for WebRTC's org.webrtc.AudioSource, with no media.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
