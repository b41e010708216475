/*
 * Makes the keyboard's Go key act like the search button by forwarding to a SearchClickListener
 * built for the same tab.
 */
package app.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tabs.TabDecoratorBase;
import ui.SearchClickListener;

/**
 * The keyboard's go action loads the search bar's text.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    private final SearchClickListener search;

    public SearchActionListener(TabDecoratorBase decorator, Context context) {
        search = new SearchClickListener(decorator, context);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other IME actions return false so the editor still handles them. Go is consumed by
        // returning true after the search runs.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        search.onClick(view);
        return true;
    }
}
