// Stand-in for WebRTC's org.webrtc.VideoTrack, with no media: no frames reach the sinks, which are
// only kept (public so tests can read them).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    public final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
