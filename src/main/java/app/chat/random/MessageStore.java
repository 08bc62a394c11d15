/*
 * Opens the UsersManager database through UsersDbHelper and reads every row of a per-peer table
 * into ChatMessage objects. The constructor opens a writable connection that stays open until
 * close(), so loadMessages may be called many times in between and each store should be closed
 * once.
 */
package app.chat.random;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Message store reading the messages of the table "user" followed by the uuid.
 */
public class MessageStore {

    public UsersDbHelper dbHelper;

    public SQLiteDatabase database;

    public String tableName;

    /**
     * Constructor.
     *
     * @param context
     *            used to open the database
     * @param uuid
     *            appended to the table name
     */
    public MessageStore(final Context context,
        final String uuid) {
        // For uuid abc the table name is userabc; it is quoted before use in SQL.
        tableName = "user" + uuid;
        dbHelper = new UsersDbHelper(context);
        database = dbHelper
            .getWritableDatabase();
    }

    /**
     * Closing database connection.
     */
    public void close() {
        // The connection is closed before the helper that opened it.
        database.close();
        dbHelper.close();
    }

    /**
     * @return the messages ordered by id
     */
    public List<ChatMessage> loadMessages() {
        final List<ChatMessage> chat =
            new ArrayList<>();
        String query = "Select * from "
            + quoteIdentifier(tableName);
        // Ascending id returns rows with the lowest id first.
        query += (" ORDER BY " + "id"
            + " ASC ");
        final Cursor cursor = database
            .rawQuery(query, null);

        final int typeIndex = cursor
            .getColumnIndex("type");
        final int msgIndex = cursor
            .getColumnIndex("message");
        final int timeIndex = cursor
            .getColumnIndex("time");
        final int deliveryIndex = cursor
            .getColumnIndex("delivery");
        final int readIndex = cursor
            .getColumnIndex("isread");

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            do {
                final ChatMessage msg =
                    new ChatMessage();
                msg.type = cursor
                    .getString(typeIndex);
                msg.message = cursor
                    .getString(msgIndex);
                msg.time = cursor
                    .getString(timeIndex);
                final int delivery =
                    cursor.getInt(
                        deliveryIndex);
                // isRead is copied as stored, so any integer in the isread column is kept.
                msg.isRead = cursor
                    .getInt(readIndex);
                chat.add(msg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chat;
    }

    /**
     * Wraps a name in double quotes and doubles any inner quote, so a"b becomes "a""b" and the
     * name stays a single identifier.
     */
    private static String quoteIdentifier(final String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
