package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.MainChatAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.PeopleVCFindAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.VideoCallMainAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.webrtc.CameraCapturer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.chat.random.ChatApp;
import app.videocall.signaling.SignalingManager;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Jobs 8-10: the video chat against the stub match/signaling server, the peer phone played here. */
public class VideoChatTest extends PhoneTest {
    /** What the stand-in WebRTC describes for a stream of one audio and one video track. */
    static final String SDP = "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF\r\na=mid:0\r\na=msid:bob 1\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF\r\na=mid:1\r\na=msid:bob 2\r\n";
    /**
     * One host ICE candidate; callBob sends it and then checks that the call screen's peer
     * connection holds exactly this string as its only remote candidate.
     */
    static final String CANDIDATE = "candidate:9 1 udp 1 127.0.0.9 9 typ host";
    /**
     * Each Peer adds itself here in its constructor, so closeSockets can disconnect every peer a
     * test made.
     */
    final List<Peer> peers = new ArrayList<>();

    /** Another phone on the signaling server: its number and the messages relayed to it. */
    class Peer {
        final Socket socket;
        /**
         * Volatile because the socket.io event thread writes it while waitFor reads it from the
         * test thread.
         */
        volatile int uid;
        /**
         * Filled by the socket listener thread and drained only by next(), one message per call.
         */
        final LinkedBlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();

        /**
         * Both listeners are attached before connect(), so the "registered" event cannot arrive
         * unheard; the constructor then blocks up to 10 s until a uid above 0 is known.
         */
        Peer(String name) throws Exception {
            IO.Options options = new IO.Options();
            options.query = "name=" + name;
            socket = IO.socket("http://127.0.0.1:8765", options);
            // optInt gives 0 when "uid" is missing, which keeps the wait below going until a real
            // number comes.
            socket.on("registered", a -> uid = ((JSONObject) a[0]).optInt("uid"));
            socket.on("message", a -> got.add((JSONObject) a[0]));
            socket.connect();
            peers.add(this);
            phone.waitFor("the peer's number", 10000, () -> uid > 0);
        }

        /** Sends the key/value pairs to the app's number. */
        void send(Object... kv) throws Exception {
            // The target is read from the app's preferences on every send, so sending before the
            // app has registered addresses uid 0.
            JSONObject m = new JSONObject().put("to", appUid());
            // Arguments go in key/value pairs: send("typ", "rfc", "onam", "Ann") builds
            // {"to":uid,"typ":"rfc","onam":"Ann"}; an odd count throws on the missing value.
            for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
            socket.emit("message", m);
        }

        /** The next message relayed to the peer, which must be of this type. */
        JSONObject next(String typ) throws Exception {
            phone.waitFor("\"" + typ + "\" at the peer", 10000, () -> !got.isEmpty());
            // Takes the oldest message; if the app sent another type first, the assertion fails
            // instead of skipping ahead.
            JSONObject m = got.poll();
            assertEquals(m.toString(), typ, m.getString("typ"));
            // Also proves the server relayed the message from the app's own uid.
            assertEquals(appUid(), m.getInt("from"));
            return m;
        }
    }

    @Before
    public void freshProcess() {
        // Statics live as long as the process; here each test is a new process.
        SignalingManager.instance = null;
        // Cleared so the first search in each test shows the terms dialog again.
        MainApplication.termsAccepted = false;
        // What the splash stores and StartScreen's permission step grants.
        prefs().edit().putString("livetalk", SERVER).putString("vcptcc", "http://127.0.0.1:8765")
                .putStringSet("userblocktext", Collections.singleton("spamword")).commit();
        // Granted up front so the screens skip their permission prompts; answerIncomingCall
        // revokes them to test the other path.
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeSockets() {
        for (Peer p : peers) p.socket.disconnect();
        // The null checks cover tests that end before the app ever opened signaling.
        if (SignalingManager.instance != null && SignalingManager.instance.socket != null) {
            SignalingManager.instance.socket.socket.disconnect();
        }
    }

    int appUid() {
        // Gives 0 until the app has stored a number, which detailNeedsNameAndNetworkThenConnects
        // uses to prove Next registered the user.
        return PreferenceManager.getDefaultSharedPreferences(phone.app).getInt("user_id", 0);
    }

    String dialogTexts() {
        // An empty string when no dialog is open, so callers' contains() checks fail with a
        // readable message instead of a NullPointerException.
        return phone.dialog() == null ? "" : Phone.texts(phone.dialog().getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    /** Empties the shared video queue, leaving uid waiting in it (as name) when keep is true. */
    static void drain(int uid, String name, boolean keep) throws Exception {
        // The loop has no body: each ncurlg call is repeated until the server answers an empty
        // data list, capped at 100 calls so a queue that never empties cannot hang the test.
        for (int i = 0; i < 100 && !server("ncurlg?uid=" + uid + "&uname=" + name).equals("{\"data\":[]}"); i++) ;
        // With keep false the uid used for draining is also taken off the queue.
        if (!keep) server("ncurld?uid=" + uid);
    }

    /** MainChatAct, live video, the name typed, Next: the search screen. */
    PeopleVCFindAct toFind(String name) throws Exception {
        phone.open(new Intent(phone.app, MainChatAct.class));
        phone.tap("livevideo");
        phone.type("userlogin", name);
        phone.tap("next");
        // Polls for up to 10 s instead of asserting at once, as the screen changes only after
        // Next's work finishes.
        phone.waitFor("the search screen", 10000, () -> phone.screen().equals("PeopleVCFindAct"));
        return (PeopleVCFindAct) phone.top();
    }

    /** Taps search, confirming the terms when they show first. */
    void search() throws Exception {
        phone.tap("callsearch");
        // The first tap in a process only opens the terms dialog, so after Confirm the search must
        // be tapped again.
        if (!MainApplication.termsAccepted) {
            phone.press("Confirm");
            phone.tap("callsearch");
        }
    }

    /** Home, then back to the app. */
    void leaveAndReturn() throws Exception {
        // The last controller on the stack drives the top activity; pause/stop then restart/resume
        // is what Home and coming back do to it.
        ActivityController<? extends Activity> top = phone.stack.get(phone.stack.size() - 1);
        top.pause().stop();
        phone.idle(100);
        top.restart().resume();
        phone.idle(100);
    }

    VideoCallMainAct waitConnected() throws Exception {
        phone.waitFor("the call screen", 10000, () -> phone.screen().equals("VideoCallMainAct"));
        VideoCallMainAct call = (VideoCallMainAct) phone.top();
        // Connected needs both the flag and a visible remote renderer; only then are the call
        // controls checked.
        phone.waitFor("connected", 10000, () -> call.callConnected && call.remoteVideoRenderer.getVisibility() == View.VISIBLE);
        for (View v : List.of(call.callTimer, call.muteButton, call.switchCameraButton, call.cameraToggleButton, call.blockButton)) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        return call;
    }

    /** Ann finds the waiting Bob (device bobDevice) and calls him; he answers. */
    VideoCallMainAct callBob(Peer bob, String bobDevice) throws Exception {
        // Keeping Bob in the emptied queue makes him the only user Ann's search can find.
        drain(bob.uid, "Bob", true);
        toFind("Ann");
        search();
        // Order of the exchange: app sends call, peer replies rfc, app sends offer, peer sends
        // answer and its candidate, app sends its own candidate.
        JSONObject call = bob.next("call");
        assertEquals(List.of("Ann", appUid()), List.of(call.get("onam"), call.get("opuid")));
        bob.send("typ", "rfc", "onam", "Ann");
        JSONObject offer = bob.next("offer");
        // The offer's "ofr" is itself a JSON string whose "sdp" must carry a video section.
        assertTrue(offer.toString(), new JSONObject(offer.getString("ofr")).getString("sdp").contains("m=video"));
        assertEquals(List.of(appUid(), "Ann", ChatApp.uniqueId), List.of(offer.get("opuid"), offer.get("onam"), offer.get("callid")));
        // The answer's callid is Bob's device id; backAsksToEndAndReportSendsTheReasonAndEnds
        // later expects exactly this value in the report.
        bob.send("typ", "answer", "ofr", new JSONObject().put("sdp", SDP).toString(), "callid", bobDevice);
        bob.send("typ", "cdate", "cdate", new JSONObject().put("sdpmd", "0").put("sdpind", 0).put("sdp", CANDIDATE).toString());
        assertTrue(bob.next("cdate").getString("cdate").contains("typ host"));
        VideoCallMainAct screen = waitConnected();
        // Remote candidates are added asynchronously, so the count is polled rather than read at
        // once.
        phone.waitFor("Bob's candidate", 5000, () -> screen.peerConnection.remoteCandidates.size() == 1);
        assertEquals(CANDIDATE, screen.peerConnection.remoteCandidates.get(0).sdp);
        return screen;
    }

    @Test
    public void detailNeedsNameAndNetworkThenConnects() throws Exception {
        phone.open(new Intent(phone.app, MainChatAct.class));
        phone.tap("livevideo");
        // Live video first opens the detail screen, where the name is typed.
        assertEquals("PeopleDetailAct", phone.screen());
        phone.tap("next");
        assertTrue(dialogTexts(), dialogTexts().contains("Text is Empty!"));
        phone.press("OK");
        phone.type("userlogin", "Ann");
        ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after a null one makes the app
        // see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        net.setActiveNetworkInfo(null);
        phone.tap("next");
        assertTrue(dialogTexts(), dialogTexts().contains("No Internet connection!"));
        phone.press("OK");
        net.setActiveNetworkInfo(online);
        phone.tap("next");
        phone.waitFor("the search screen", 10000, () -> phone.screen().equals("PeopleVCFindAct"));
        assertTrue(appUid() > 0);
        assertEquals("Ann", ((PeopleVCFindAct) phone.top()).selfUsername);
    }

    @Test
    public void searchShowsTheTermsFirstAndTheirLinksOpenThem() throws Exception {
        toFind("Ann");
        phone.tap("callsearch");
        assertTrue(dialogTexts(), dialogTexts().contains("Terms & Conditions"));
        phone.press("Review All Terms");
        assertEquals("TandCWebView", phone.screen());
        phone.back();
        phone.tap("callsearch");
        phone.press("Confirm");
        assertTrue(MainApplication.termsAccepted);
        TextView links = (TextView) phone.view("linksdsn");
        // The links text holds two clickable spans; clicking the second must open TandCWebView.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[1].onClick(links);
        // Lets the started activity come up before the screen is checked.
        phone.idle(50);
        assertEquals("TandCWebView", phone.screen());
    }

    @Test
    public void searchFindsTheWaitingPeerAndTheCallConnectsAndIsControlled() throws Exception {
        Peer bob = new Peer("Bob");
        VideoCallMainAct call = callBob(bob, "bob-device");
        assertEquals("Bob", call.callerNameView.getText().toString());
        AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
        phone.tap("ibMute");
        // Mute acts on the system microphone, so the AudioManager shows the toggle.
        assertTrue(audio.isMicrophoneMute());
        phone.tap("ibMute");
        assertFalse(audio.isMicrophoneMute());
        CameraCapturer camera = (CameraCapturer) call.videoCapturer;
        phone.tap("ibCameraDisable");
        assertFalse(camera.capturing);
        phone.tap("ibCameraDisable");
        assertTrue(camera.capturing);
        // The front camera's preview is mirrored and the back camera's is not; switching twice
        // must return to front.
        assertEquals(List.of("front", true), List.of(camera.cameraName, call.localVideoRenderer.mirror));
        phone.tap("ibSwitch");
        assertEquals(List.of("back", false), List.of(camera.cameraName, call.localVideoRenderer.mirror));
        phone.tap("ibSwitch");
        assertEquals(List.of("front", true), List.of(camera.cameraName, call.localVideoRenderer.mirror));
        phone.tap("ibHangUp");
        // Hanging up sends rjc to the peer and goes back to the search screen.
        bob.next("rjc");
        assertEquals("PeopleVCFindAct", phone.screen());
    }

    @Test
    public void waitingUserAnswersAnIncomingCallUntilThePeerHangsUp() throws Exception {
        answerIncomingCall(true);
    }

    /** Camera and microphone granted only on the call screen (Dexter's request): the call is answered too. */
    @Test
    public void incomingCallIsAnsweredWhenThePermissionsAreGrantedOnTheCallScreen() throws Exception {
        answerIncomingCall(false);
    }

    /**
     * With grantedBefore false the camera and microphone are revoked while the user already waits,
     * so the call screen has to obtain them before it answers.
     */
    void answerIncomingCall(boolean grantedBefore) throws Exception {
        Peer bob = new Peer("Bob");
        // An empty queue with Bob off it makes Ann's search put her in the queue to wait.
        drain(bob.uid, "Bob", false);
        PeopleVCFindAct find = toFind("Ann");
        search();
        phone.waitFor("waiting", 5000, () -> find.callPending);
        // The queue lists Ann as {"uid":"<her uid as a string>","uname":"Ann"}.
        assertTrue(server("ncurlg?uid=" + bob.uid + "&uname=Bob").contains("{\"uid\":\"" + appUid() + "\",\"uname\":\"Ann\"}"));
        if (!grantedBefore) shadowOf(phone.app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        bob.send("typ", "call", "onam", "Bob", "opuid", bob.uid);
        // The app's rfc carries the caller's name back.
        assertEquals("Bob", bob.next("rfc").get("onam"));
        // "SpamWord Joe" contains the blocked word "spamword" set in freshProcess, so the call
        // screen must show "User" instead of the name.
        bob.send("typ", "offer", "ofr", new JSONObject().put("sdp", SDP).toString(), "opuid", bob.uid,
                "onam", "SpamWord Joe", "picurl", "", "callid", "bob-device");
        JSONObject answer = bob.next("answer");
        assertTrue(answer.toString(), new JSONObject(answer.getString("ofr")).getString("sdp").contains("m=video"));
        assertEquals(ChatApp.uniqueId, answer.get("callid"));
        bob.next("cdate");
        VideoCallMainAct call = waitConnected();
        assertEquals("User", call.callerNameView.getText().toString());
        // The waiting flag is cleared once the call connects.
        assertFalse(find.callPending);
        bob.send("typ", "rjc");
        phone.waitFor("the call ended", 5000, () -> phone.screen().equals("PeopleVCFindAct"));
    }

    @Test
    public void searchAloneLeavingBlockedAndTheSixthReturn() throws Exception {
        PeopleVCFindAct find = toFind("Ann");
        // A random uid from 900000 to 999998 reads the queue without being a user the app knows.
        int me = appUid(), probe = 900000 + (int) (Math.random() * 99999);
        // Nobody waits: the user waits; leaving takes the user off the queue.
        drain(probe, "Probe", false);
        search();
        phone.waitFor("waiting", 5000, () -> find.callPending);
        leaveAndReturn();
        // Leaving the screen must request ncurld for the user's own uid; answered records that
        // request.
        phone.waitFor("leaving the queue", 5000, () -> answered.contains(SERVER + "ncurld?uid=" + me));
        assertFalse(server("ncurlg?uid=" + probe + "&uname=Probe").contains("\"" + me + "\""));
        // Reading the queue left the probe waiting, so it is taken off again.
        server("ncurld?uid=" + probe);
        // Only oneself waits: "User not Found", OK leaves.
        drain(me, "Ann", true);
        search();
        phone.waitFor("not found", 5000, () -> dialogTexts().contains("User not Found"));
        phone.press("OK");
        assertEquals("PeopleDetailAct", phone.screen());
        server("ncurld?uid=" + me);
        // Reported: returns 1-5 only count, the sixth re-checks; a search then shows the blocked dialog.
        phone.tap("next");
        phone.waitFor("the search screen", 10000, () -> phone.screen().equals("PeopleVCFindAct"));
        // Reports this device; checknum starts at 0, so returns 1 to 5 only raise it to 5 without
        // a server check.
        server("ru2?uuid=" + ChatApp.uniqueId + "&type=Illegal_activities");
        prefs().edit().putInt("checknum", 0).commit();
        for (int i = 1; i <= 5; i++) leaveAndReturn();
        // Gives any pending check time to finish before asserting that none changed the blocked
        // state.
        phone.idle(500);
        assertEquals(5, prefs().getInt("checknum", -1));
        assertFalse(prefs().getBoolean("blckedcheck", true));
        leaveAndReturn();
        // The sixth return re-checks the server, sets the blocked flag and resets the count to 0.
        phone.waitFor("the blocked state", 5000, () -> prefs().getBoolean("blckedcheck", false));
        assertEquals(0, prefs().getInt("checknum", -1));
        phone.tap("callsearch");
        assertTrue(dialogTexts(), dialogTexts().contains(phone.app.getString(R.string.blocked_title)));
    }

    @Test
    public void backAsksToEndAndReportSendsTheReasonAndEnds() throws Exception {
        Peer bob = new Peer("Bob");
        // A fresh device id per run keeps a report left by an earlier test from satisfying the
        // checks below.
        String bobDevice = "bob-" + System.nanoTime();
        callBob(bob, bobDevice);
        phone.back();
        assertTrue(dialogTexts(), dialogTexts().contains("Do you really want to end this call?"));
        // No keeps the call going.
        phone.press("No");
        assertEquals("VideoCallMainAct", phone.screen());
        phone.tap("userblock");
        // Picking a reason ends the call (rjc to Bob) and reports Bob's device with that reason.
        phone.press("Illegal activities");
        bob.next("rjc");
        assertEquals("PeopleVCFindAct", phone.screen());
        // requests lists the URLs the app fetched; the report is sent asynchronously, so the list
        // is polled.
        phone.waitFor("the report", 5000, () -> requests.stream().anyMatch(u -> u.startsWith(SERVER + "ru2?")
                && u.contains("uuid=" + bobDevice) && u.contains("type=Illegal_activities")));
        // The server now answers iub2 for Bob's device with true.
        assertTrue(server("iub2?uuid=" + bobDevice).contains("true"));
    }
}
