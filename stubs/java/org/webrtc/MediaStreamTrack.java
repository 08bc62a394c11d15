// Stand-in for WebRTC's org.webrtc.MediaStreamTrack, with no media: a track is only its id.
package org.webrtc;

public abstract class MediaStreamTrack {
    private final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
