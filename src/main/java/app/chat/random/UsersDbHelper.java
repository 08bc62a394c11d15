/*
 * SQLiteOpenHelper for the UsersManager database at version 1. On first open, onCreate makes a
 * users table with id, fuuid, fname, fgender, fcountry, time and message columns.
 */
package app.chat.random;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the users database.
 */
public class UsersDbHelper extends
    SQLiteOpenHelper {
    private static final String DATABASE_NAME =
        "UsersManager";

    private static final int DATABASE_VERSION =
        1;

    public UsersDbHelper(
        final Context context) {
        super(context, DATABASE_NAME, null,
            DATABASE_VERSION);
    }

    @Override
    public void onCreate(
        final SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run without error when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS users(id INTEGER PRIMARY KEY,fuuid TEXT,fname TEXT,fgender TEXT,fcountry TEXT,time TEXT,message TEXT)");

    }

    /**
     * Android calls this only when DATABASE_VERSION goes above the stored version; the empty body
     * changes no schema.
     */
    @Override
    public void onUpgrade(
        final SQLiteDatabase db,
        final int oldVersion,
        final int newVersion) {

    }

}
