// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer, with no media: a plain SurfaceView that draws
// nothing. setZOrderMediaOverlay is SurfaceView's own; the mirror flag is kept (public so tests can
// read it).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setMirror(boolean mirror) {
        // Only stores the flag; the real renderer also draws frames mirrored.
        this.mirror = mirror;
    }

    public void release() {
    }
}
