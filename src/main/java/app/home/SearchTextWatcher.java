/*
 * Keeps the tab's cancel button in step with the search bar. After each edit the button is hidden
 * when the text is empty and shown otherwise. The other two watcher hooks do nothing.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import itube.video.downloader.R;
import tabs.TabDecoratorBase;

/**
 * Shows the cancel button while the search bar holds text.
 */
public final class SearchTextWatcher implements TextWatcher {
    private final TabDecoratorBase decorator;

    public SearchTextWatcher(TabDecoratorBase decorator) {
        this.decorator = decorator;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Uses GONE rather than INVISIBLE, so an empty bar also frees the button's space.
        decorator.findViewById(R.id.btn_search_cancel).setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
