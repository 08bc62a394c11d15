// Stand-in for WebRTC's org.webrtc.Camera1Enumerator, with no media: the device has a back and a
// front camera.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    /**
     * captureToTexture is ignored here.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
