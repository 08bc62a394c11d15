// Stand-in for WebRTC's org.webrtc.CameraCapturer (the base of Camera1Capturer and Camera2Capturer),
// with no media: it keeps which camera it uses and whether it captures (public so tests can read
// them). Switch results are reported on the caller's thread.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

public class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    public String cameraName;
    public boolean capturing;

    CameraCapturer(String cameraName, CameraEnumerator enumerator) {
        this.cameraName = cameraName;
        this.enumerator = enumerator;
    }

    /**
     * The observer is dropped, so it never gets frames or start events, unlike the real capturer.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** Moves to the enumerator's next camera, as the real capturer does; it must be capturing. */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames.length < 2) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        if (!capturing) {
            switchEventsHandler.onCameraSwitchError("switchCamera: camera is not running.");
            return;
        }
        // An unlisted name gives -1, so the switch lands on the first device.
        int index = Arrays.asList(deviceNames).indexOf(cameraName);
        cameraName = deviceNames[(index + 1) % deviceNames.length];
        switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
    }
}
