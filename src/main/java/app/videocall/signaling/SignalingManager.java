/*
 * Lazily created singleton holding one socket.io connection, its listener and this user's
 * server-assigned number. connect opens the socket and wires three events: registered stores the
 * number and marks the connection live, disconnect marks it down, and message goes to onMessage.
 * onMessage answers call requests itself on the socket thread and posts all other messages to the
 * main thread. There, the listener set at that moment receives them. Every send method builds one
 * flat JSON object through send, addressed by its to field.
 */
package app.videocall.signaling;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.random.ChatApp;
import app.net.socket.client.core.SignalingConnection;

import io.socket.client.IO;
import io.socket.client.Socket;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

/**
 * The app's one signaling client: a socket.io connection to the server stored under the vcptcc
 * preference. The server numbers each user; a message goes to one number ("to") and reaches that
 * user's listener on the main thread. A call request is answered here with ready-for-call.
 */
public class SignalingManager {
    public static SignalingManager instance;

    /**
     * The listener is read on the main thread when a posted message runs, so a listener set to
     * null before then drops that message.
     */
    public SignalingListener listener;
    public SignalingConnection socket;
    /**
     * This user's number on the server, also stored as the default-prefs int "user_id".
     */
    public int userId;
    public String username;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized SignalingManager getInstance() {
        if (instance == null) {
            instance = new SignalingManager();
        }
        return instance;
    }

    public void setListener(SignalingListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the socket and logs in with the name. The returned connection turns connected once
     * the server has given this user its number; a connected one is reused. If the socket cannot
     * be made, the previous connection (or null) is returned.
     */
    public SignalingConnection connect(String username, Activity activity) {
        // A connection still waiting for registered is not reused. It is disconnected below and
        // replaced.
        if (socket != null && socket.connected) {
            return socket;
        }
        if (socket != null) {
            socket.socket.disconnect();
        }
        this.username = username;
        final Context context = activity.getApplicationContext();
        String url = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString(CipherClient.vcptcc(), null);
        IO.Options options = new IO.Options();
        // The name is URI-encoded into the handshake query. For example, "a b" becomes name=a%20b.
        options.query = "name=" + Uri.encode(username);
        try {
            final SignalingConnection connection = new SignalingConnection(IO.socket(url, options));
            // The number is stored before connected turns true, so the match request that
            // follows sends it.
            connection.socket.on("registered", args -> {
                userId = ((JSONObject) args[0]).optInt("uid");
                // userId is set in memory first, and that field is what sendCall and sendOffer
                // read. apply writes the preference asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", userId).apply();
                connection.connected = true;
            });
            connection.socket.on(Socket.EVENT_DISCONNECT, args -> connection.connected = false);
            connection.socket.on("message", args -> onMessage((JSONObject) args[0]));
            connection.socket.connect();
            // The field is replaced only after the new connection is wired and connecting, so an
            // exception above keeps the old reference.
            socket = connection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socket;
    }

    /**
     * A call request gets ready-for-call back at once, with the caller's name as the room id that
     * the caller's offer carries back. Everything else goes to the listener.
     */
    public void onMessage(final JSONObject message) {
        // A message without a type field is not a call, so it goes to the listener.
        if (message.optString(CipherClient.typ()).equals("call")) {
            // The reply goes to the caller's number from opuid. If that field is missing, optInt
            // gives 0 and the reply is addressed to user 0.
            send(message.optInt(CipherClient.opuid()), CipherClient.typ(), CipherClient.rfc(),
                    CipherClient.onam(), message.optString(CipherClient.onam()));
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onSignalingMessage(message);
            }
        });
    }

    public void sendCall(int uid) {
        // The call request carries this user's name and number under onam and opuid, the same
        // fields onMessage reads back on the receiving side.
        send(uid, CipherClient.typ(), "call", CipherClient.onam(), username, CipherClient.opuid(), userId);
    }

    /**
     * The offer carries this user's number and device id, so the callee can answer and report.
     */
    public void sendOffer(SessionDescription sessionDescription, JSONObject offer, int uid, boolean isVideoCall, String roomId) {
        // roomId travels under onam. The picture URL is always sent empty, and sessionDescription
        // is not read.
        send(uid, CipherClient.typ(), "offer", CipherClient.ofr(), offer.toString(),
                CipherClient.opuid(), userId, CipherClient.onam(), roomId, CipherClient.picurl(), "",
                CipherClient.callid(), ChatApp.uniqueId);
    }

    public void sendAnswer(SessionDescription sessionDescription, JSONObject answer, int uid) {
        // An answer carries only the SDP and the device id, not this user's number.
        send(uid, CipherClient.typ(), CipherClient.ans(), CipherClient.ofr(), answer.toString(),
                CipherClient.callid(), ChatApp.uniqueId);
    }

    public void sendIceCandidate(JSONObject candidate, int uid) {
        // The same key serves both as the type value and as the field name of the candidate JSON.
        send(uid, CipherClient.typ(), CipherClient.cdate(), CipherClient.cdate(), candidate.toString());
    }

    public void sendHangUp(int uid) {
        // A hang-up is a bare type message with no other fields.
        send(uid, CipherClient.typ(), CipherClient.rjc());
    }

    /**
     * Emits a "message" to user uid with the given key/value pairs; nothing is sent without a
     * socket.
     */
    public void send(int uid, Object... keysAndValues) {
        try {
            // Keys sit at even indexes and values at odd ones; for example, send(5, "t", "call")
            // builds {"to":5,"t":"call"}. An odd count throws ArrayIndexOutOfBoundsException,
            // which this JSONException catch does not handle.
            JSONObject message = new JSONObject().put("to", uid);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            if (socket != null) {
                socket.socket.emit("message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
