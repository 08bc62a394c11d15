/*
 * Loads the saved chat partners from the local users table into a ListView and routes taps from
 * there: a row opens PeopleChatAct with that partner's details as extras, and two buttons open
 * PeopleFindAct and ProfileofPeople. onCreate wires the adapter to the users list once. onResume
 * then refills that same list through loadUsers on every return, so the adapter is never replaced.
 * When a network is connected, onCreate also starts ChatApp's message service.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrevan.livevideocall.strangerchat.videocall.R;

import java.util.ArrayList;
import java.util.List;

import common.AppHelpers;

import app.chat.random.ChatApp;
import app.chat.random.UserInfo;
import app.chat.random.UsersDbHelper;

/**
 * The text-chat home: the earlier conversations (rows of the users table, latest first), each
 * opening its chat, and the way to a new random chat and to the profile.
 */
public class PeopleListAct extends AppCompatActivity {
    public ListView userList;
    /**
     * Backing list of userAdapter: ArrayAdapter reads this same list, so loadUsers edits it in
     * place and then only has to notify.
     */
    public List<UserInfo> users = new ArrayList<>();
    public ArrayAdapter<UserInfo> userAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_list_act);
        userList = findViewById(R.id.userList);
        // Shown in place of the list while the adapter holds no rows, for example before any chat
        // has been stored.
        userList.setEmptyView(findViewById(R.id.emptyList));
        userAdapter = new ArrayAdapter<UserInfo>(this, R.layout.people_list_item, users) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses a row view when the ListView offers one, and inflates only when given
                // null.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.people_list_item, parent, false);
                }
                UserInfo user = getItem(position);
                ((TextView) view.findViewById(R.id.itemName)).setText(user.name);
                ((TextView) view.findViewById(R.id.itemMessage)).setText(user.message);
                return view;
            }
        };
        userList.setAdapter(userAdapter);
        userList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions map straight to users because the list has no header rows.
            UserInfo user = users.get(position);
            Intent intent = new Intent(PeopleListAct.this, PeopleChatAct.class);
            // PeopleChatAct receives the partner under these short keys: uuid, nm, ctr and gndr.
            intent.putExtra("uuid", user.uuid);
            intent.putExtra("nm", user.name);
            intent.putExtra("ctr", user.country);
            intent.putExtra("gndr", user.gender);
            startActivity(intent);
        });
        findViewById(R.id.newChat).setOnClickListener(view -> startActivity(new Intent(PeopleListAct.this, PeopleFindAct.class)));
        findViewById(R.id.editProfile).setOnClickListener(view -> startActivity(new Intent(PeopleListAct.this, ProfileofPeople.class)));
        // As in PeopleFindAct: the conversations opened from here receive through MsgService.
        if (AppHelpers.isNetworkConnected(PeopleListAct.this)) {
            ChatApp.instance.startMsgService(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the rows each time the user comes back
        // from a chat or from the finder.
        loadUsers();
    }

    /**
     * Reads the users table again, so matches and messages since the last visit show.
     */
    public void loadUsers() {
        // Clearing first keeps rows from doubling on each resume.
        users.clear();
        UsersDbHelper dbHelper = new UsersDbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All columns and all rows, ordered by the time column, descending.
        Cursor cursor = db.query("users", null, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so a column missing from the table throws
            // IllegalArgumentException instead of reading a wrong value.
            users.add(new UserInfo(cursor.getString(cursor.getColumnIndexOrThrow("fuuid")), cursor.getString(cursor.getColumnIndexOrThrow("fname")),
                    cursor.getString(cursor.getColumnIndexOrThrow("fgender")), cursor.getString(cursor.getColumnIndexOrThrow("fcountry")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time")), cursor.getString(cursor.getColumnIndexOrThrow("message"))));
        }
        // The cursor, database and helper are all closed before returning; the rows live on only
        // as UserInfo objects in users.
        cursor.close();
        db.close();
        dbHelper.close();
        // Redraws the ListView from the refilled list.
        userAdapter.notifyDataSetChanged();
    }
}
