/*
 * Opens or creates the app-private history.db and makes sure its visited_pages table exists before
 * callers use the database field.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class HistoryDatabase {
    public final SQLiteDatabase database;

    public HistoryDatabase(Context context) {
        database = context.openOrCreateDatabase("history.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS visited_pages (title TEXT, link TEXT, time TEXT)");
    }
}
