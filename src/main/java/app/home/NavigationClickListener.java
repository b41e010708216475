/*
 * Carries out toolbar navigation, chosen by the id given at construction. Id 0 appends a tab that
 * starts from the toolbar button's center. Id 1 shows the speed dials and clears the web view. Any
 * other id shows or hides the tab switcher.
 */
package app.home;

import android.view.View;

import de.mrapp.android.tabswitcher.TabSwitcher;

/**
 * 0: add a tab; 1: home; 2: show or hide the tab switcher.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int id;

    public NavigationClickListener(HomeFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        TabSwitcher switcher = fragment.tabSwitcher;
        if (id == 0) {
            switcher.addTab(fragment.createTab(switcher.getCount()), switcher.getCount(), fragment.toolbarButtonCenter());
        } else if (id == 1) {
            // Showing the speed dial list and clearing the page together return the tab to its
            // home view.
            fragment.speedDialRecycler.setVisibility(View.VISIBLE);
            fragment.clearWebView(fragment.webView);
        } else {
            switcher.toggleSwitcherVisibility();
        }
    }
}
