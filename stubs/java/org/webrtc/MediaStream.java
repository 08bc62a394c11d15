// Stand-in for WebRTC's org.webrtc.MediaStream, with no media: an id and its tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    // The real methods read the track's native handle first, so a null track throws here too.
    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(Objects.requireNonNull(track));
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(Objects.requireNonNull(track));
    }

    public String getId() {
        return id;
    }
}
