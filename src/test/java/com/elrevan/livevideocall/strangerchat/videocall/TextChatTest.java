package com.elrevan.livevideocall.strangerchat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.MsgService;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleChatAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleFindAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.PeopleListAct;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg.ProfileofPeople;
import com.elrevan.livevideocall.strangerchat.videocall.activities.random_videocall.MainChatAct;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import app.chat.random.ChatApp;
import app.chat.random.UsersDbHelper;
import common.AppHelpers;

/** Jobs 11-15: the text chat against the stub chat server and the MQTT broker, the peer played here. */
public class TextChatTest extends PhoneTest {
    /**
     * Every Peer adds itself here so closePeers can disconnect it even when a test fails.
     */
    final List<Peer> peers = new ArrayList<>();

    /** Another phone: its own topic on the broker and the chat server's endpoints. */
    class Peer {
        /**
         * A random id gives each test its own topic, so messages left on the broker by other tests
         * never reach it.
         */
        final String id = "peer-" + UUID.randomUUID();
        /**
         * Filled on Paho's callback thread and read by the test thread, hence a blocking queue.
         */
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        final MqttClient client;

        Peer() throws Exception {
            client = new MqttClient("tcp://127.0.0.1:1883", id, new MemoryPersistence());
            client.connect();
            // QoS 1 is at-least-once delivery; the callback decodes each payload as UTF-8.
            client.subscribe(id, 1, (t, m) -> got.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
            peers.add(this);
        }

        void send(String json) throws Exception {
            // Publishes to the app's topic, which is its device id, at QoS 1 and not retained.
            client.publish(ChatApp.uniqueId, json.getBytes(StandardCharsets.UTF_8), 1, false);
        }

        JSONObject next() throws Exception {
            // Waits up to 10 s for something to arrive; poll then takes the oldest message.
            phone.waitFor("a message to the peer", 10000, () -> !got.isEmpty());
            return new JSONObject(got.poll());
        }

        String hello(String c, String name) {
            // Builds a new or ack message by string concatenation, so name must contain no quote
            // or backslash; ctr is always "IT" and gndr "0".
            return "{\"c\":\"" + c + "\",\"uuid\":\"" + id + "\",\"nm\":\"" + name + "\",\"ctr\":\"IT\",\"gndr\":\"0\"}";
        }
    }

    /** Set when the MQTT service reports the app's subscription done. */
    volatile boolean subscribed;
    /**
     * Listens on the local broadcast action through which the MQTT service reports back; only a
     * subscribe callback with an OK status counts, and the status is compared by its string form
     * since it is read as Serializable. The flag is volatile so a waitFor poll sees the write.
     */
    final BroadcastReceiver subscribeDone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("subscribe".equals(intent.getStringExtra("MqttService.callbackAction"))
                    && "OK".equals(String.valueOf(intent.getSerializableExtra("MqttService.callbackStatus")))) subscribed = true;
        }
    };

    @Before
    public void freshProcess() {
        // Registered before any screen opens, so a subscription that completes early is not
        // missed.
        LocalBroadcastManager.getInstance(phone.app).registerReceiver(subscribeDone, new IntentFilter("MqttService.callbackToActivity.v0"));
        // Statics live as long as the process; here each test is a new process.
        MsgService.mqttClient = null;
        MsgService.instance = null;
        MsgService.retryCount = 0;
        MainApplication.termsAccepted = false;
    }

    @After
    public void closePeers() throws Exception {
        LocalBroadcastManager.getInstance(phone.app).unregisterReceiver(subscribeDone);
        // disconnectForcibly waits up to 1000 ms for work in flight before dropping the
        // connection.
        for (Peer p : peers) p.client.disconnectForcibly(1000);
        // The app's client is closed too, so its connection does not outlive the test.
        if (MsgService.mqttClient != null && MsgService.mqttClient.isConnected()) MsgService.mqttClient.disconnect();
    }

    /** Empties the shared chat queue, leaving `uuid` in it when keep is true. */
    static void drainQueue(String uuid, boolean keep) throws Exception {
        // Calls cturlg until the server answers with an empty data list, at most 100 times so a
        // queue that never empties cannot hang the test; the loop has no body because the call in
        // its condition does the work.
        for (int i = 0; i < 100 && !server("cturlg?uuid=" + uuid).equals("{\"data\":[]}"); i++) ;
        // Without keep, the caller's own entry is removed with cturld, leaving the queue empty.
        if (!keep) server("cturld?uuid=" + uuid);
    }

    void waitConnected() throws Exception {
        phone.waitFor("the subscription to the device's topic", 15000, () -> subscribed);
    }

    /** Stores a conversation as a finished match and an exchanged message leave it. */
    void seedChat(String uuid, String name, String message) {
        // Writes the same tables the app reads: a users row carrying the last message, and a
        // per-peer table named "user" plus the id, where type 1 is sent, 2 received, and isread
        // starts at 0 until the chat screen shows the row. The name is quoted because peer ids
        // contain hyphens.
        SQLiteDatabase db = new UsersDbHelper(phone.app).getWritableDatabase();
        ContentValues user = new ContentValues();
        user.put("fuuid", uuid);
        user.put("fname", name);
        user.put("fgender", "0");
        user.put("fcountry", "FR");
        user.put("time", "" + System.currentTimeMillis());
        user.put("message", message);
        db.insert("users", null, user);
        db.execSQL("CREATE TABLE \"user" + uuid + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        ContentValues row = new ContentValues();
        row.put("type", "2");
        row.put("message", message);
        row.put("time", "" + System.currentTimeMillis());
        // Quoted again here since insert uses the table name as given.
        db.insert("\"user" + uuid + "\"", null, row);
        db.close();
    }

    /** "type/message/isread" of the rows of the peer's table, or of the users row ("fname/message"). */
    List<String> rows(String table, String where, String... args) {
        List<String> out = new ArrayList<>();
        SQLiteDatabase db = new UsersDbHelper(phone.app).getReadableDatabase();
        boolean users = table.equals("users");
        // A missing per-peer table yields null, so a test can tell a deleted conversation from an
        // empty one.
        if (!users && !tableExists(db, table)) return null;
        // Peer rows are ordered by id, which is insertion order; users rows come in no set order.
        try (Cursor c = db.query("\"" + table + "\"", null, where, args, null, null, users ? null : "id")) {
            while (c.moveToNext()) {
                out.add(users ? c.getString(c.getColumnIndex("fname")) + "/" + c.getString(c.getColumnIndex("message"))
                        : c.getString(c.getColumnIndex("type")) + "/" + c.getString(c.getColumnIndex("message")) + "/" + c.getInt(c.getColumnIndex("isread")));
            }
        }
        return out;
    }

    static boolean tableExists(SQLiteDatabase db, String name) {
        // sqlite_master holds the bare name, so it is bound here without the quotes that query
        // needs.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    void openChat(String uuid, String name) throws Exception {
        phone.open(new Intent(phone.app, PeopleChatAct.class).putExtra("uuid", uuid).putExtra("nm", name).putExtra("ctr", "FR").putExtra("gndr", "0"));
    }

    String dialogTexts() {
        // An empty string when no dialog is open, so contains checks simply fail; otherwise the
        // texts found in the dialog's window, as one string.
        return phone.dialog() == null ? "" : Phone.texts(phone.dialog().getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    void setProfile() {
        AppHelpers.saveProfileValue(phone.app, "nm", "Me");
        AppHelpers.saveProfileValue(phone.app, "ctr", "US");
    }

    /** Opens the search screen, confirms the terms (the first tap shows them) and searches. */
    void search() throws Exception {
        phone.open(new Intent(phone.app, PeopleFindAct.class));
        // The search needs the app subscribed on its topic, so the tap waits for that.
        waitConnected();
        phone.tap("callsearch");
        // Checked rather than assumed because a test can search twice and the flag is static: once
        // it is true the first tap already searches.
        if (!MainApplication.termsAccepted) {
            assertTrue(dialogTexts(), dialogTexts().contains("Terms & Conditions"));
            phone.press("Confirm");
            phone.tap("callsearch");
        }
    }

    @Test
    public void homeListsConversationsAndOpensTheRest() throws Exception {
        // The seeded row is what the list and the chat screen must show as name and last message.
        seedChat("peer-old", "Alice", "see you");
        phone.open(new Intent(phone.app, MainChatAct.class));
        phone.tap("livechat");
        assertEquals("PeopleListAct", phone.screen());
        assertTrue(phone.describe(), phone.screenTexts().containsAll(List.of("Alice", "see you")));
        // Opening row 0 brings up that conversation, and Back returns to the list for the next two
        // buttons.
        phone.row("userList", 0);
        assertEquals("PeopleChatAct", phone.screen());
        assertTrue(phone.describe(), phone.screenTexts().containsAll(List.of("Alice", "see you")));
        phone.back();
        phone.tap("newChat");
        assertEquals("PeopleFindAct", phone.screen());
        phone.back();
        phone.tap("editProfile");
        assertEquals("ProfileofPeople", phone.screen());
    }

    @Test
    public void profileNeedsNameAndCountryThenSaves() throws Exception {
        phone.open(new Intent(phone.app, ProfileofPeople.class));
        phone.tap("createpro");
        // An empty name is rejected first, before the country is checked.
        assertTrue(dialogTexts(), dialogTexts().contains("Text is Empty"));
        phone.press("Ok");
        phone.type("userprofile", "Dana");
        phone.tap("createpro");
        assertTrue(dialogTexts(), dialogTexts().contains("Select Country!"));
        phone.press("Ok");
        phone.tap("female");
        phone.tap("country");
        // The country picker is a dialog, so its ListView is searched for in the dialog's window
        // rather than the activity.
        ListView picker = findList(phone.dialog().getWindow().getDecorView());
        // The scan below walks the adapter to France; a missing entry ends in an index error
        // rather than a silent pass.
        int pos = 0;
        while (!"France".equals(picker.getAdapter().getItem(pos))) pos++;
        picker.performItemClick(null, pos, pos);
        // Gives the selection time to reach the screen before it is read.
        phone.idle(50);
        assertTrue(phone.describe(), phone.screenTexts().contains("France"));
        phone.tap("createpro");
        assertEquals("(no activity)", phone.screen());
        // Tapping female is stored as gender "0" and France as code FR; the screen closed itself
        // on save.
        assertEquals(List.of("Dana", "0", "FR"), List.of(AppHelpers.getProfileValue(phone.app, "nm", ""), AppHelpers.getProfileValue(phone.app, "gndr", ""), AppHelpers.getProfileValue(phone.app, "ctr", "")));
        phone.open(new Intent(phone.app, ProfileofPeople.class));
        assertTrue(phone.describe(), phone.screenTexts().containsAll(List.of("Dana", "France")));
    }

    static ListView findList(View v) {
        // Depth-first: returns the first ListView in child order, or null when the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void searchFindsWaitingPeerAndBothOpenTheChat() throws Exception {
        setProfile();
        Peer peer = new Peer();
        // With keep, the peer is left as the only one waiting, so the app's search finds it.
        drainQueue(peer.id, true);
        search();
        JSONObject hello = peer.next();
        // The app opens with a new message carrying its own id and the profile from setProfile.
        assertEquals(List.of("new", ChatApp.uniqueId, "Me", "US"), List.of(hello.get("c"), hello.get("uuid"), hello.get("nm"), hello.get("ctr")));
        peer.send(peer.hello("ack", "Bob"));
        phone.waitFor("the chat", 10000, () -> phone.screen().equals("PeopleChatAct"));
        assertTrue(phone.describe(), phone.screenTexts().contains("Bob"));
        // The users row has the peer's name and an empty last message, since nothing was exchanged
        // yet.
        assertEquals(List.of("Bob/"), rows("users", "fuuid = ?", peer.id));
    }

    @Test
    public void waitingUserIsFoundByPeer() throws Exception {
        setProfile();
        Peer peer = new Peer();
        // The queue is left empty, so the app finds nobody and waits.
        drainQueue(peer.id, false);
        search();
        phone.waitFor("waiting", 5000, () -> phone.view("waitingText").getVisibility() == View.VISIBLE);
        // Another device asking the queue now gets the app's id.
        assertTrue(server("cturlg?uuid=" + peer.id).contains(ChatApp.uniqueId));
        peer.send(peer.hello("new", "Carol"));
        JSONObject ack = peer.next();
        // The app answers a new with ack, giving its id and name.
        assertEquals(List.of("ack", ChatApp.uniqueId, "Me"), List.of(ack.get("c"), ack.get("uuid"), ack.get("nm")));
        phone.waitFor("the chat", 10000, () -> phone.screen().equals("PeopleChatAct"));
        assertTrue(phone.describe(), phone.screenTexts().contains("Carol"));
    }

    @Test
    public void searchAloneLeavingAndBlocked() throws Exception {
        String me = ChatApp.uniqueId, probe = "probe-" + UUID.randomUUID();
        // Nobody waits: the user waits; leaving takes the user off the queue.
        drainQueue(probe, false);
        search();
        phone.waitFor("waiting", 5000, () -> phone.view("waitingText").getVisibility() == View.VISIBLE);
        ActivityController<? extends Activity> find = phone.stack.get(0);
        find.pause().stop(); // Home: the loader shown while waiting takes no Back
        // The wait is on the answered list, so it passes only once the server has replied to the
        // app's cturld for itself.
        phone.waitFor("leaving the queue", 5000, () -> answered.contains(SERVER + "cturld?uuid=" + me));
        assertFalse(server("cturlg?uuid=" + probe).contains(me));
        // Takes the probe's own entry back off the queue, as drainQueue does without keep.
        server("cturld?uuid=" + probe);
        // Brings the screen back so Back can close it before the next search.
        find.restart().resume();
        phone.back();
        // Only oneself waits (an earlier search left the entry): "User not Found", OK leaves.
        drainQueue(me, true);
        search();
        phone.waitFor("not found", 5000, () -> dialogTexts().contains("User not Found"));
        phone.press("OK");
        assertEquals("(no activity)", phone.screen());
        // Removes the app's entry that this search left behind.
        server("cturld?uuid=" + me);
        // Reported: the sixth return re-checks, and the search shows the blocked dialog.
        server("ru2?uuid=" + me + "&type=Commercial_Spam");
        // Storing 5 makes this opening the one that checks; the counter then goes back to 0, as
        // asserted below.
        prefs().edit().putInt("checknum", 5).commit();
        phone.open(new Intent(phone.app, PeopleFindAct.class));
        phone.waitFor("blocked state", 5000, () -> prefs().getBoolean("blckedcheck", false));
        assertEquals(0, prefs().getInt("checknum", -1));
        phone.tap("callsearch");
        assertTrue(dialogTexts(), dialogTexts().contains(phone.app.getString(R.string.blocked_title)));
    }

    @Test
    public void chatSendsAndReceives() throws Exception {
        Peer peer = new Peer();
        seedChat(peer.id, "Erin", "hi");
        openChat(peer.id, "Erin");
        phone.type("myEditText", "hello erin");
        phone.tap("sendmsg");
        // Sending before the subscription is done is refused with this toast, and the typed text
        // stays for the second tap.
        assertEquals("You are not connected to our server. Try again.", phone.toast());
        waitConnected();
        phone.tap("sendmsg");
        JSONObject sent = peer.next();
        // A chat message carries c "ch", the text as ms and the sender's id.
        assertEquals(List.of("ch", "hello erin", ChatApp.uniqueId), List.of(sent.get("c"), sent.get("ms"), sent.get("uuid")));
        peer.send("{\"c\":\"ch\",\"ms\":\"how are you\",\"uuid\":\"" + peer.id + "\"}");
        phone.waitFor("the answer listed", 10000, () -> phone.screenTexts().contains("how are you"));
        // All three rows are read (isread 1) because the chat screen is open, and type 1 marks the
        // one the app sent.
        assertEquals(List.of("2/hi/1", "1/hello erin/1", "2/how are you/1"), rows("user" + peer.id, null));
        assertTrue(phone.screenTexts().containsAll(List.of("hi", "hello erin")));
        // The users row now holds the last message received.
        assertEquals(List.of("Erin/how are you"), rows("users", null));
    }

    @Test
    public void chatRefusesEmptyAndBlockedTextEmojiAndReport() throws Exception {
        // Stored directly, so no config answer is needed for the word list.
        prefs().edit().putStringSet("userblocktext", Collections.singleton("spamword")).commit();
        String peer = "peer-" + UUID.randomUUID();
        seedChat(peer, "Finn", "hi");
        openChat(peer, "Finn");
        phone.tap("sendmsg");
        assertEquals("Please enter message!", phone.toast());
        phone.type("myEditText", "buy SpamWord now");
        phone.tap("sendmsg");
        assertEquals("This Message can't be sent, It Contains invalid text", phone.toast());
        // Neither refused text was stored; the seeded row is marked read since the screen showed
        // it.
        assertEquals(List.of("2/hi/1"), rows("user" + peer, null));
        // Emoji keyboard: the popup waits for the soft keyboard's answer, which Robolectric never gives.
        PeopleChatAct chat = (PeopleChatAct) phone.top();
        phone.tap("emojiopen");
        chat.emojiPopup.onReceiveResult(InputMethodManager.RESULT_UNCHANGED_SHOWN, null);
        phone.idle(50);
        assertTrue(chat.emojiPopup.isShowing());
        phone.tap("emojiopen");
        assertFalse(chat.emojiPopup.isShowing());
        // Report: sent for the peer, the conversation deleted, the screen closed.
        phone.tap("userblock");
        phone.press("Commercial spam");
        assertEquals("(no activity)", phone.screen());
        // Reporting deletes the users row and drops the peer's table, which rows() shows as null.
        assertEquals(List.of(), rows("users", null));
        assertEquals(null, rows("user" + peer, null));
        phone.waitFor("the report", 5000, () -> {
            try {
                // The report is sent in the background, so iub2 is polled until it says true; the
                // checked exception is rethrown unchecked to fail the test from inside the
                // predicate.
                return server("iub2?uuid=" + peer).contains("true");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void serviceTurnsMessagesIntoBroadcastsAndRows() throws Exception {
        Peer peer = new Peer();
        seedChat(peer.id, "Gus", "hi");
        phone.open(new Intent(phone.app, PeopleListAct.class));
        waitConnected(); // the chat home starts the service
        peer.send(peer.hello("new", "Gus"));
        peer.send(peer.hello("ack", "Gus"));
        peer.send("{\"c\":\"ch\",\"ms\":\"unseen\",\"uuid\":\"" + peer.id + "\"}");
        List<String> got = new ArrayList<>();
        // The list is rebuilt on each poll because the shadow returns every broadcast sent so far.
        phone.waitFor("three broadcasts", 10000, () -> {
            got.clear();
            for (Intent i : shadowOf(phone.app).getBroadcastIntents()) {
                if (!i.getAction().startsWith("CONNECTION_")) continue;
                // Broadcasts with a data extra are cut down by the regex to their c value; the
                // chat refresh is shown as whether its uuid is the peer's, plus its ms text.
                got.add(i.getAction() + " " + (i.hasExtra("data") ? i.getStringExtra("data").replaceAll(".*\"c\":\"(\\w+)\".*", "$1")
                        : i.getStringExtra("uuid").equals(peer.id) + " " + i.getStringExtra("ms")));
            }
            return got.size() == 3;
        });
        assertEquals(List.of("CONNECTION_ESTABLISH new", "CONNECTION_ACKNOWLEDGE ack", "CONNECTION_CHAT_REFRESH true unseen"), got);
        // isread is 0 for both rows because no chat screen was open when the message came.
        assertEquals(List.of("2/hi/0", "2/unseen/0"), rows("user" + peer.id, null));
        assertEquals(List.of("Gus/unseen"), rows("users", null));
        phone.row("userList", 0);
        assertTrue(phone.describe(), phone.screenTexts().contains("unseen"));
        // Opening the conversation marks every row read.
        assertEquals(List.of("2/hi/1", "2/unseen/1"), rows("user" + peer.id, null));
    }

    @Test
    public void failedConnectSchedulesRestart() throws Exception {
        // With livetalk on an address where nothing listens, the service's connect fails.
        prefs().edit().putString("livetalk", "http://127.0.0.3/").commit(); // no broker there
        phone.open(new Intent(phone.app, PeopleListAct.class));
        AlarmManager am = (AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE);
        phone.waitFor("the restart alarm", 15000, () -> !shadowOf(am).getScheduledAlarms().isEmpty());
        // The first scheduled alarm is checked: it has a 35000 ms interval and starts MsgService
        // as a service.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getScheduledAlarms().get(0);
        assertNotNull(alarm.operation);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(MsgService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(35000L, alarm.interval);
        // One failed attempt raises retryCount from the 0 set in freshProcess to 1.
        assertEquals(1, MsgService.retryCount);
    }
}
