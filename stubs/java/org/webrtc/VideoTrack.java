// Stand-in for WebRTC's org.webrtc.VideoTrack, with no media: sinks are not kept and get no frames.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
    }
}
