/*
 * Runs a one-to-one text chat with a single user, identified by the uuid, name, country and gender
 * passed in the launching intent's extras. Each user's messages sit in their own SQLite table
 * named "user" plus the uuid, and the shared "users" table holds one summary row per user. Sending
 * checks the text and the connection, writes the message to both tables, publishes it through
 * MsgService and reloads the list. A CONNECTION_CHAT_REFRESH broadcast for this user reloads the
 * list and marks it read, and reporting deletes the user's local data and closes the screen.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import org.json.JSONArray;
import com.mukesh.countrypicker.Country;
import common.QueryJsonObjectRequest;
import org.json.JSONObject;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import com.ironsource.mediationsdk.IronSource;
import com.elrevan.livevideocall.strangerchat.videocall.My_FM_Ads.MainApplication;
import com.elrevan.livevideocall.strangerchat.videocall.R;
import app.chat.random.ChatApp;
import app.chat.random.ChatMessage;
import app.chat.random.MessageStore;
import app.chat.random.ScrollToBottom;
import app.chat.random.UsersDbHelper;
import app.videocall.dialogs.ReportMenuDialog;
import app.videocall.util.UrlResolver;

import com.android.volley.Request;
import com.android.volley.Response;
import common.AppHelpers;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

/**
 * The public fields are filled in onCreate; the four intent values stay null when the launching
 * intent carries no extras.
 */
public class PeopleChatAct extends androidx.appcompat.app.AppCompatActivity {
    public String userUuid;
    public String userName;
    public String countryCode;
    public String userGender;
    public ListView chatListView;
    public ScrollView emptyChatView;
    public EditText messageInput;
    public ImageView sendButton;
    public MessageAdapter messageAdapter;
    public ChatRefreshReceiver chatRefreshReceiver;
    public TextView usernameView;
    public ImageView profileImage;
    public ImageView blockButton;
    public ImageView backButton;
    public ImageView emojiButton;
    public EmojiPopup emojiPopup;
    public RelativeLayout rootLayout;
    public ImageView countryFlag;
    public TextView countryName;
    public ReportMenuDialog.ReportMenuDialogBuilder reportDialogHelper;

    @Override
    public void onBackPressed() {
        // finish is passed as the callback, so the activity closes only when MainApplication
        // invokes it, not directly on the back press.
        MainApplication.showInterstitial(() -> finish(), PeopleChatAct.this);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_chat_act);
        // Keys are "uuid", "nm", "ctr" and "gndr"; any missing key leaves its field null.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            userUuid = intentExtras.getString("uuid");
            userName = intentExtras.getString("nm");
            countryCode = intentExtras.getString("ctr");
            userGender = intentExtras.getString("gndr");
        }
        countryFlag = findViewById(R.id.country);
        countryName = findViewById(R.id.cname);
        messageInput = findViewById(R.id.myEditText);
        sendButton = findViewById(R.id.sendmsg);
        chatListView = findViewById(R.id.chatListview);
        emptyChatView = findViewById(R.id.whenchatempty);
        usernameView = findViewById(R.id.username);
        profileImage = findViewById(R.id.profile);
        blockButton = findViewById(R.id.userblock);
        backButton = findViewById(R.id.backnav);
        emojiButton = findViewById(R.id.emojiopen);
        rootLayout = findViewById(R.id.layout_root);

        // The popup is tied to the root layout and types into messageInput, so it must be built
        // after both views are looked up.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLayout).build(messageInput);
        // The interstitial is requested at creation, ahead of onBackPressed, which asks
        // MainApplication to show it.
        MainApplication.loadInterstitial(PeopleChatAct.this);

        // If the layout lacks R.id.messagequot, the lookup gives null and the exception is caught,
        // so creation carries on.
        try {
            TextView emptyMessageText = findViewById(R.id.messagequot);
            emptyMessageText.setText("Start chatting with user");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the emoji popup with the keyboard, or closes it when it is already showing
        emojiButton.setOnClickListener(view -> emojiPopup.toggle());

        // A tap while the emoji popup is open swaps it for the soft keyboard. Returning true uses
        // up that ACTION_DOWN so the EditText does not handle it too; any other touch returns
        // false and is handled as usual.
        messageInput.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && emojiPopup.isShowing()) {
                emojiPopup.dismiss();
                messageInput.requestFocus();
                messageInput.setFocusableInTouchMode(true);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
            return false;
        });

        backButton.setOnClickListener(view -> onBackPressed());

        blockButton.setOnClickListener(view -> {
            reportDialogHelper = new ReportMenuDialog.ReportMenuDialogBuilder(PeopleChatAct.this);
            // The chosen option sets the report type sent with the request; the local deletion
            // below follows in the same handler.
            reportDialogHelper.setCancelable(true).setOnReportMenuSelectionListener(option -> {
                try {
                    // The base URL comes from the app's private preferences, keyed by
                    // CipherClient.livetalk() with CipherClient.ip() as the default, passed
                    // through UrlResolver.decode; CipherClient.ru2() is then appended.
                    String baseUrl = UrlResolver.decode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip()));
                    baseUrl += CipherClient.ru2();
                    Response.Listener<JSONObject> responseListener = response -> {
                        Toast.makeText(MainApplication.application, "User Reported & Deleted Successfully", Toast.LENGTH_SHORT).show();
                    };
                    // Request failures are ignored, and no message is shown for them.
                    Response.ErrorListener errorListener = error -> { };
                    QueryJsonObjectRequest request = new QueryJsonObjectRequest(Request.Method.GET, baseUrl, null, responseListener, errorListener) {
                        @Override
                        public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("uuid", userUuid);
                            // Only options 0, 5, 6 and 7 have their own type; any other value, for
                            // example 3, falls to the default and is sent as
                            // Harassment_or_cyber_bullying.
                            switch (option) {
                                case 0:
                                    params.put("type", "Harassment_or_cyber_bullying");
                                    break;
                                case 5:
                                    params.put("type", "Commercial_Spam");
                                    break;
                                case 6:
                                    params.put("type", "Sexually_Offensive_Language");
                                    break;
                                case 7:
                                    params.put("type", "Incorrect_Gender_or_Name");
                                    break;
                                default:
                                    params.put("type", "Harassment_or_cyber_bullying");
                                    break;
                            }
                            return params;
                        }
                    };
                    // The request is only queued here; the deletion and finish below run straight
                    // away and do not wait for the response or depend on it.
                    Volley.newRequestQueue(PeopleChatAct.this).add(request);
                    UsersDbHelper dbHelper = new UsersDbHelper(PeopleChatAct.this);
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    String selection = "fuuid = ?";
                    String[] whereArgs = {userUuid};
                    // Removes this user's summary row from "users", so the user drops out of
                    // whatever reads that table.
                    writableDatabase.delete("users", selection, whereArgs);
                    writableDatabase.close();
                    dbHelper.close();
                    UsersDbHelper usersDbHelper = new UsersDbHelper(PeopleChatAct.this);
                    SQLiteDatabase writable = usersDbHelper.getWritableDatabase();
                    // Drops the user's message table too; IF EXISTS keeps this from failing when
                    // no message was ever stored.
                    writable.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier("user" + userUuid));
                    writable.close();
                    usersDbHelper.close();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            reportDialogHelper.show();
        });

        // Only the gender value "1" (any case) shows the boy image; null, empty or any other value
        // shows the girl image.
        profileImage.setImageResource((!TextUtils.isEmpty(userGender) && userGender.equalsIgnoreCase("1")) ? R.drawable.im_userboy : R.drawable.im_usergirl);
        usernameView.setText(userName);

        sendButton.setOnClickListener(view -> {
            String messageText = messageInput.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(messageText)) {
                Toast.makeText(PeopleChatAct.this, "Please enter message!", Toast.LENGTH_SHORT).show();
            } else if (!MainApplication.isTextAllowed(messageText)) {
                Toast.makeText(PeopleChatAct.this, "This Message can't be sent, It Contains invalid text", Toast.LENGTH_SHORT).show();
                // Text that fails isTextAllowed is cleared from the input; empty text is left as
                // it is.
                messageInput.setText("");
            } else if (AppHelpers.isNetworkConnected(PeopleChatAct.this)) {
                // When the MQTT client is missing or disconnected, the text stays in the input and
                // MsgService is restarted so a later tap can send it.
                if (MsgService.mqttClient == null || !MsgService.mqttClient.isConnected()) {
                    Toast.makeText(PeopleChatAct.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                    try {
                        ChatApp.instance.startMsgService(true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    String tableName = quoteIdentifier("user" + userUuid);
                    UsersDbHelper dbHelper = new UsersDbHelper(PeopleChatAct.this);
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    // The same millisecond string is written to the message row and to the users
                    // summary, so both record the same time.
                    String timeString = "" + System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    // Type "1" marks a message this user sent; MessageAdapter shows type "1" on
                    // the sent side. Own messages are stored already read.
                    values.put("type", "1");
                    values.put("message", messageText);
                    values.put("time", timeString);
                    values.put("isread", 1);
                    writableDatabase.insert(tableName, null, values);
                    writableDatabase.close();
                    dbHelper.close();
                    Context context = PeopleChatAct.this.getApplicationContext();
                    UsersDbHelper usersDbHelper = new UsersDbHelper(context);
                    SQLiteDatabase writable = usersDbHelper.getWritableDatabase();
                    ContentValues userValues = new ContentValues();
                    userValues.put("message", messageText);
                    userValues.put("time", timeString);
                    String whereClause = "fuuid = ?";
                    String[] whereArgs = {userUuid};
                    writable.update("users", userValues, whereClause, whereArgs);
                    writable.close();
                    usersDbHelper.close();
                    messageInput.setText("");
                    // The message is saved locally before it is published; if publishing throws,
                    // sendTextMessage only prints the error and the saved row stays.
                    PeopleChatAct.this.sendTextMessage(userUuid, messageText);
                    PeopleChatAct.this.loadMessages();
                }
            }
        });
        this.chatRefreshReceiver = new ChatRefreshReceiver();
        // From Android 14, with target SDK 34, a receiver of app broadcasts needs an export flag or
        // registerReceiver throws; NOT_EXPORTED, as in PeopleFindAct, since MsgService sends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.chatRefreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.chatRefreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
        }
        // The list is loaded first and then marked read, so the first load shows each message's
        // earlier read state.
        loadMessages();
        markMessagesRead();
        if (!TextUtils.isEmpty(this.countryCode)) {
            List<Country> countries = Country.getAllCountries();
            // Codes are compared without case. The loop does not stop at a match, so if several
            // countries share the code the last one sets the flag and name.
            for (Country country : countries) {
                if (this.countryCode.equalsIgnoreCase(country.code)) {
                    countryFlag.setImageResource(country.flag);
                    countryName.setText(country.name);
                }
            }
        }
    }

    /**
     * Builds {"c":"ch","ms":message,"uuid":sender} using this device's ChatApp.uniqueId as the
     * sender, and publishes it under the recipient's uuid with 1 and false passed to
     * MsgService.publish. JSON or publish errors are only printed.
     */
    public void sendTextMessage(String uuid, String message) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("c", "ch");
            payload.put("ms", message);
            payload.put("uuid", ChatApp.uniqueId);
            String payloadText = payload.toString();
            MsgService.publish(uuid, payloadText, 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The report dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (reportDialogHelper != null) {
            reportDialogHelper.dismiss();
        }
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver is registered exactly
        // once per instance.
        unregisterReceiver(chatRefreshReceiver);
        // The pending show task and loading dialog are static in MainApplication, so they are
        // cleared here and in onPause so they don't act on a screen that is leaving.
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(PeopleChatAct.this);
        if (MainApplication.handler != null && MainApplication.pendingShowTask != null) {
            MainApplication.handler.removeCallbacks(MainApplication.pendingShowTask);
        }
        if (MainApplication.loadingDialog != null) {
            MainApplication.loadingDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(PeopleChatAct.this);
    }
    /**
     * Each call opens a fresh MessageStore and reads the whole conversation. The first call
     * creates the adapter and later calls swap its list in place. The scroll to the bottom is
     * posted so it runs after the list has applied the new data.
     */
    public void loadMessages() {
        List<ChatMessage> messages;
        try {
            MessageStore messageStore = new MessageStore(this, this.userUuid);
            messages = messageStore.loadMessages();
            if (this.messageAdapter == null) {
                this.messageAdapter = new MessageAdapter(this, messages);
                this.chatListView.setAdapter(this.messageAdapter);
            } else {
                this.messageAdapter.messages = messages;
                this.messageAdapter.notifyDataSetChanged();
            }
            messageStore.close();
            this.chatListView.post(new ScrollToBottom(this));
        } catch (Exception e) {
            e.printStackTrace();
            // On a load error the method returns early, so the empty-state and list visibility
            // stay as they were.
            return;
        }
        try {
            // An empty conversation shows the emptyChatView scroll view and hides the list; one or
            // more messages does the reverse.
            if (messages.size() == 0) {
                this.emptyChatView.setVisibility(View.VISIBLE);
                this.chatListView.setVisibility(View.GONE);
            } else {
                this.emptyChatView.setVisibility(View.GONE);
                this.chatListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets isread to "1" on every row of the user's table that is not already "1"; received
     * messages are the rows this can change.
     */
    public void markMessagesRead() {
        String tableName = quoteIdentifier("user" + this.userUuid);
        UsersDbHelper dbHelper = new UsersDbHelper(getApplicationContext());
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread", "1");
        writableDatabase.update(tableName, values, "isread != ?", new String[]{"1"});
        writableDatabase.close();
        dbHelper.close();
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so "user" plus a uuid is read
     * as one identifier. For example, a"b becomes "usera""b"; a null uuid gives "usernull".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
    /**
     * Broadcasts for other users are ignored; a matching uuid (compared without case) reloads the
     * open chat and marks the new messages read.
     */
    public class ChatRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    extras.getString("ms");
                    if (uuid.equalsIgnoreCase(PeopleChatAct.this.userUuid)) {
                        PeopleChatAct.this.loadMessages();
                        PeopleChatAct.this.markMessagesRead();
                    }
                }
            }
        }
    }

    /**
     * Adapts the message list from loadMessages to the ListView; loadMessages replaces the
     * messages field in place and then calls notifyDataSetChanged.
     */
    public class MessageAdapter extends BaseAdapter {
        public Context context;
        public List<ChatMessage> messages = new ArrayList<>();

        public MessageAdapter(Context context, List<ChatMessage> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return this.messages.size();
        }

        @Override
        public Object getItem(int i) {
            return this.messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MessageViewHolder viewHolder;
            // A new row is inflated only when no recycled view is given; its six child views are
            // cached in a MessageViewHolder stored as the tag.
            if (view == null) {
                viewHolder = new MessageViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.msgview_item, null);
                viewHolder.sentLayout = view.findViewById(R.id.sentLayout);
                viewHolder.receivedLayout = view.findViewById(R.id.receivedLayout);
                viewHolder.sentText = view.findViewById(R.id.message_body);
                viewHolder.sentTime = view.findViewById(R.id.time1);
                viewHolder.receivedText = view.findViewById(R.id.message_their);
                viewHolder.receivedTime = view.findViewById(R.id.time2);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) view.getTag();
            }
            ChatMessage chatMessage = this.messages.get(i);
            // Both layouts' visibility is set in each branch because a recycled row may last have
            // shown the other side. Type "1" is a sent message; any other type is shown as
            // received.
            if (chatMessage.type.equalsIgnoreCase("1")) {
                viewHolder.sentLayout.setVisibility(View.VISIBLE);
                viewHolder.receivedLayout.setVisibility(View.GONE);
                viewHolder.sentText.setText(chatMessage.message);
                viewHolder.sentTime.setText(AppHelpers.formatChatTime(chatMessage.time));
            } else {
                viewHolder.sentLayout.setVisibility(View.GONE);
                viewHolder.receivedLayout.setVisibility(View.VISIBLE);
                viewHolder.receivedText.setText(chatMessage.message);
                viewHolder.receivedTime.setText(AppHelpers.formatChatTime(chatMessage.time));
            }
            return view;
        }
    }

    /**
     * Holds the two side layouts and their text and time views for one row, so getView does not
     * look them up again on reuse.
     */
    public class MessageViewHolder {
        public LinearLayout receivedLayout;
        public LinearLayout sentLayout;
        public TextView receivedText;
        public TextView receivedTime;
        public TextView sentText;
        public TextView sentTime;
        public MessageViewHolder() {
        }
    }


}
