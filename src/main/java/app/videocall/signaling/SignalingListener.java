/*
 * Callback to which SignalingManager posts each signaling message that is not a call request.
 */
package app.videocall.signaling;

import org.json.JSONObject;

/**
 * Receives the signaling messages relayed to this user, on the main thread.
 */
public interface SignalingListener {
    void onSignalingMessage(JSONObject message);
}
