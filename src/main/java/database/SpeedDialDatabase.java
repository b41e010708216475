/*
 * Opens or creates speeddials.db with its speeddials table, and reads every stored dial as a
 * SpeedDial. An empty table gives an empty list.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import utils.SpeedDial;

public final class SpeedDialDatabase {
    public final SQLiteDatabase database;

    public SpeedDialDatabase(Context context) {
        database = context.openOrCreateDatabase("speeddials.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS speeddials (title TEXT, link TEXT, icon TEXT, time TEXT)");
    }

    public List<SpeedDial> getSpeedDials() {
        List<SpeedDial> dials = new ArrayList<>();
        // Orders by rowid, which usually follows insertion order. Column indexes 0–2 match the
        // projection's order. The time column is not read. The cursor closes even if a read
        // throws.
        try (Cursor cursor = database.query("speeddials", new String[]{"title", "link", "icon"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                dials.add(new SpeedDial(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return dials;
    }
}
