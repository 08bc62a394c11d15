// Stand-in for WebRTC's org.webrtc.CapturerObserver, with no media: no frames are captured, so there
// are no callbacks.
package org.webrtc;

public interface CapturerObserver {
}
