// Stand-in for WebRTC's org.webrtc.VideoSink, with no media: no frames exist, so there is no onFrame.
package org.webrtc;

public interface VideoSink {
}
