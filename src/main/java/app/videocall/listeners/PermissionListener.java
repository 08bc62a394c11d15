/*
 * Dexter result listener for the call screen. After the multi-permission check, it either starts
 * the call through VideoCallMainAct.initCall or finishes the activity.
 */
package app.videocall.listeners;

import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * The activity is kept both to pass to initCall and to be finished on denial.
 */
public class PermissionListener implements MultiplePermissionsListener {
    public final VideoCallMainAct activity;

    public PermissionListener(VideoCallMainAct activity) {
        this.activity = activity;
    }

    /**
     * The call is set up only with both camera and microphone; otherwise the screen closes.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            VideoCallMainAct.initCall(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The request continues without showing any rationale, so the system prompt appears
        // directly, and a denial there leads to finish.
        token.continuePermissionRequest();
    }
}
