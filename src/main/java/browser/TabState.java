package browser;

import android.content.Context;
import android.widget.ArrayAdapter;

import tabs.TabItem;

/**
 * A tab's list of URLs, first the speed dials' links, kept in its saved state under KEY_FORMAT.
 */
public final class TabState {
    /**
     * Takes one string argument. For example, formatting with "tab1" gives "tab1::urls".
     */
    public static final String KEY_FORMAT = "%s::urls";
    public final TabItem tab;
    public final Context context;
    public ArrayAdapter<String> adapter;

    public TabState(TabItem tab, Context context, SpeedDialsHelper helper) {
        this.tab = tab;
        this.context = context;
        // The speed dial links are read once, when the state is made.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, helper.links());
    }
}
