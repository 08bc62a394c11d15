/*
 * SdpObserver that writes each create or set result, failure messages included, to Log.d under the
 * constructor's label.
 */
package app.videocall.signaling;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SDP observer that only logs each result under its label; subclasses override onCreateSuccess.
 */
public class SdpObserverBase implements SdpObserver {
    public final String label;

    public SdpObserverBase(String label) {
        this.label = label;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // The session description itself is not kept here. A subclass that overrides this without
        // calling super also skips the log line.
        Log.d(label, "onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(label, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(label, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(label, "onSetFailure " + error);
    }
}
