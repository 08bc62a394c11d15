/*
 * Started, sticky Android service that owns one MQTT client, kept in a static field shared with
 * the chat screens. onStartCommand connects only when the client is missing or disconnected.
 * connect builds the client once, on port 1883 of the stored server's host, with the device uuid
 * as both the client id and the subscribed topic. The connect result goes to MqttConnectListener.
 * Incoming payloads are JSON whose c field picks the action: new and ack are rebroadcast whole, ch
 * is stored and then announced, and anything else is dropped.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.chat.random.ChatApp;
import app.chat.random.MqttConnectListener;
import app.chat.random.UsersDbHelper;
import app.videocall.util.UrlResolver;
import net.idik.lib.cipher.so.CipherClient;

/**
 * Keeps the MQTT connection of the text chat. It subscribes to this device's own topic (its uuid)
 * and turns what arrives into the app's broadcasts: "new" and "ack" for PeopleFindAct, "ch" stored
 * in the sender's table and announced to PeopleChatAct. The broker runs on the chat server's host.
 */
public class MsgService extends Service {
    /**
     * Set in onCreate so that other classes can reach the running service. Nothing here clears it.
     */
    public static MsgService instance;
    public static MqttAndroidClient mqttClient;
    public static String topic;
    /**
     * The field is static, so the count survives the service being recreated within the same
     * process.
     */
    public static int retryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!checkConnection()) {
            connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and so reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * MqttConnectListener subscribes to the topic once connected, or schedules a restart of this
     * service when the connect fails.
     */
    public void connect() {
        try {
            topic = ChatApp.uniqueId;
            // The client is built only once per process. Later calls reconnect the same client, so
            // a changed server address is not used until the process restarts.
            if (mqttClient == null) {
                String base = UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()));
                mqttClient = new MqttAndroidClient(getApplicationContext(), "tcp://" + Uri.parse(base).getHost() + ":1883", ChatApp.uniqueId);
                mqttClient.setCallback(new MessageCallback());
            }
            // Each attempt uses fresh default options. The call is asynchronous, and its outcome
            // reaches MqttConnectListener, not this method.
            mqttClient.connect(new MqttConnectOptions(), null, new MqttConnectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkConnection() {
        return mqttClient != null && mqttClient.isConnected();
    }

    /**
     * Counts the failed connects; a successful connect resets the count (MqttConnectListener).
     */
    public void handleConnectionFailure() {
        retryCount++;
    }

    public void subscribe(String topic, int qos) throws MqttException {
        // mqttClient must already exist here; a null client throws NullPointerException.
        mqttClient.subscribe(topic, qos);
    }

    /**
     * Sends the payload to the peer, whose topic is its uuid.
     */
    public static void publish(String peer, String payload, int qos, boolean retained) throws MqttException {
        // The payload is encoded as UTF-8, matching how messageArrived decodes incoming payloads.
        mqttClient.publish(peer, payload.getBytes(StandardCharsets.UTF_8), qos, retained);
    }

    /**
     * Stores a received message in the sender's table the way PeopleChatAct stores a sent one, but
     * as received (type "2") and unread, and makes it the last message of the sender's users row.
     */
    public void storeMessage(String uuid, String message) {
        // The time is stored as a string of epoch milliseconds, the same value in both rows.
        String timeString = "" + System.currentTimeMillis();
        UsersDbHelper dbHelper = new UsersDbHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", "2");
        values.put("message", message);
        values.put("time", timeString);
        values.put("isread", 0);
        // The table name is quoted as an identifier, with inner quotes doubled; for example, uuid
        // ab"c gives "userab""c". If that table does not exist, insert returns -1 and nothing is
        // stored.
        db.insert("\"" + ("user" + uuid).replace("\"", "\"\"") + "\"", null, values);
        ContentValues userValues = new ContentValues();
        userValues.put("message", message);
        userValues.put("time", timeString);
        // If no users row has this fuuid, the update changes nothing and the message lives only in
        // its own table.
        db.update("users", userValues, "fuuid = ?", new String[]{uuid});
        // A new helper is opened and closed for each message, so no database handle is held
        // between arrivals.
        db.close();
        dbHelper.close();
    }

    public class MessageCallback implements MqttCallback {
        /**
         * Nothing to do here: the screens restart the service when they find it disconnected.
         */
        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String arrivedTopic, MqttMessage message) {
            try {
                String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(payload);
                // getString throws when c is missing, and the catch below then drops the message.
                String command = json.getString("c");
                if (command.equals("new")) {
                    // setPackage limits delivery to this app's receivers. The raw payload is
                    // passed on for the receiving screen to parse.
                    sendBroadcast(new Intent("CONNECTION_ESTABLISH").setPackage(getPackageName()).putExtra("data", payload));
                } else if (command.equals("ack")) {
                    sendBroadcast(new Intent("CONNECTION_ACKNOWLEDGE").setPackage(getPackageName()).putExtra("data", payload));
                } else if (command.equals("ch")) {
                    String uuid = json.getString("uuid");
                    String text = json.getString("ms");
                    // The row is written before the broadcast goes out, so a receiver that reloads
                    // from the table sees the new message.
                    storeMessage(uuid, text);
                    sendBroadcast(new Intent("CONNECTION_CHAT_REFRESH").setPackage(getPackageName()).putExtra("uuid", uuid).putExtra("ms", text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
