// Stand-in for WebRTC's org.webrtc.CameraEnumerator, with no media: both enumerators list the
// device's back and front camera.
package org.webrtc;

public interface CameraEnumerator {
    default String[] getDeviceNames() {
        return new String[]{"back", "front"};
    }

    default boolean isFrontFacing(String deviceName) {
        return "front".equals(deviceName);
    }

    /**
     * The events handler is ignored here.
     */
    default CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(deviceName, this);
    }
}
