// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory, with no media: nothing is encoded.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    /**
     * Both flags are ignored here.
     */
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
    }
}
