/*
 * After a camera switch, mirrors the local preview only when the new camera faces the front, so
 * the self-view behaves like a mirror.
 */
package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import org.webrtc.CameraVideoCapturer;

public class MirrorCameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {
    public final VideoCallMainAct activity;

    public MirrorCameraSwitchHandler(VideoCallMainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraSwitchDone(final boolean isFrontCamera) {
        if (isFrontCamera) {
            activity.localVideoRenderer.setMirror(true);
        } else {
            activity.localVideoRenderer.setMirror(false);
        }
    }

    /**
     * Switch errors are ignored, and the mirror setting stays as it was.
     */
    @Override
    public void onCameraSwitchError(final String errorDescription) {
    }
}
