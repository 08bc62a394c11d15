// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory, with no media: nothing is decoded.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
