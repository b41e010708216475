/*
 * Opens or creates the app-private downloads.db and makes sure its downloads table exists, so the
 * database field is ready to use.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DownloadsDatabase {
    public final SQLiteDatabase database;

    public DownloadsDatabase(Context context) {
        database = context.openOrCreateDatabase("downloads.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes repeated construction a no-op for the schema, but columns added here
        // later would not reach an existing table.
        database.execSQL("CREATE TABLE IF NOT EXISTS downloads (title TEXT, link TEXT, type TEXT, size INTEGER, time TEXT)");
    }
}
