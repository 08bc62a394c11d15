// Stand-in for WebRTC's org.webrtc.RendererCommon, with no media: no frames are rendered, so
// RendererEvents has no callbacks.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
