/*
 * Runnable that makes the remote video view visible and attaches the given track to it as a sink,
 * so the track's frames render there.
 */
package app.videocall.listeners;

import android.view.View;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import org.webrtc.VideoTrack;

public class ShowRemoteVideoTask implements Runnable {
    public final VideoCallMainAct activity;
    public final VideoTrack videoTrack;

    public ShowRemoteVideoTask(VideoCallMainAct activity, VideoTrack videoTrack) {
        this.activity = activity;
        this.videoTrack = videoTrack;
    }

    @Override
    public void run() {
        // Any exception is only logged; if addSink fails, the view stays visible without this
        // track's frames.
        try {
            activity.remoteVideoRenderer.setVisibility(View.VISIBLE);
            videoTrack.addSink(activity.remoteVideoRenderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
