/*
 * Snackbar Undo action that puts closed tabs back into the switcher.
 */
package app.home;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import tabs.TabItem;

/**
 * Brings closed tabs back: one at its index, or all of them.
 */
public final class UndoClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final TabItem[] tabs;
    private final int index;

    public UndoClickListener(HomeFragment fragment, Snackbar snackbar, TabItem[] tabs, int index) {
        this.fragment = fragment;
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // A single tab returns at the index it was closed from. Several tabs go through
        // addAllTabs, which is given no index.
        if (tabs.length == 1) {
            fragment.tabSwitcher.addTab(tabs[0], index, null);
        } else {
            fragment.tabSwitcher.addAllTabs(tabs);
        }
    }
}
