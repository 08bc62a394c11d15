// Stand-in for WebRTC's org.webrtc.Camera2Enumerator, with no media: the device has a back and a
// front camera.
package org.webrtc;

import android.content.Context;
import android.os.Build;

public class Camera2Enumerator implements CameraEnumerator {
    /**
     * The context is ignored; names come from CameraEnumerator's defaults.
     */
    public Camera2Enumerator(Context context) {
    }

    // The real check also rejects LEGACY-level cameras; the stand-in's cameras are not.
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
