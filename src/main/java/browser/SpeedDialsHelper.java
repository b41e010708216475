/*
 * Returns the links of the stored speed dials in the database's rowid order, dropping titles and
 * icons.
 */
package browser;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import database.SpeedDialDatabase;
import utils.SpeedDial;

public final class SpeedDialsHelper {
    private final Context context;

    public SpeedDialsHelper(Context context) {
        this.context = context;
    }

    /** The links of the stored speed dials. */
    public List<String> links() {
        List<String> links = new ArrayList<>();
        // Opens the database on every call, so each call reads the rows as they are at that
        // moment.
        for (SpeedDial dial : new SpeedDialDatabase(context).getSpeedDials()) {
            links.add(dial.link);
        }
        return links;
    }
}
