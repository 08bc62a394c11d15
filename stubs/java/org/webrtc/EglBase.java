// Stand-in for WebRTC's org.webrtc.EglBase, with no media: no EGL context is made; Context is only a
// handle that the renderers and codec factories are given.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * Does nothing here; the real release frees the EGL context.
     */
    public void release() {
    }
}
