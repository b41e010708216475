/*
 * Takes the trimmed search-bar text from the decorator's current view, turns it into a URL, loads
 * it in that view's page and then hides the speed dial list. Blank input does nothing.
 */
package ui;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;

import itube.video.downloader.R;
import tabs.TabDecoratorBase;

/**
 * Loads the search bar's text in the tab's page: a URL as it is, words as a web search.
 */
public final class SearchClickListener implements View.OnClickListener {
    private final TabDecoratorBase decorator;
    private final Context context;

    public SearchClickListener(TabDecoratorBase decorator, Context context) {
        this.decorator = decorator;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String text = ((EditText) decorator.findViewById(R.id.et_search_bar)).getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String url = Patterns.WEB_URL.matcher(text).matches() ? URLUtil.guessUrl(text)
                : context.getString(R.string.search_url, Uri.encode(text));
        ((WebView) decorator.findViewById(R.id.page)).loadUrl(url);
        // Hides the dial grid so the page that is loading takes its place.
        decorator.findViewById(R.id.speeddial_recycler).setVisibility(View.GONE);
    }
}
