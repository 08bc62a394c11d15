// Stand-in for WebRTC's org.webrtc.AudioTrack, with no media.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
