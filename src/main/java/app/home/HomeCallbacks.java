/*
 * Serves three home-screen roles, and the interface method that is called picks the role rather
 * than the stored id. A click appends a tab to the switcher. A toolbar menu item adds a tab,
 * removes the selected one or clears them all. Window insets become the view's padding.
 */
package app.home;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import de.mrapp.android.tabswitcher.TabSwitcher;
import itube.video.downloader.R;

/**
 * 0: the tab switcher's add-tab action; 1: the toolbars' menu items; 2: window insets.
 */
public final class HomeCallbacks implements View.OnClickListener, Toolbar.OnMenuItemClickListener, OnApplyWindowInsetsListener {
    private final HomeFragment fragment;
    private final int id;

    public HomeCallbacks(HomeFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        TabSwitcher switcher = fragment.tabSwitcher;
        // The current count is both the new tab's index argument and its insert position. With 3
        // tabs, the new tab is built for index 3 and placed after the others. The third argument
        // is the fragment's tabSwitcherCenter().
        switcher.addTab(fragment.createTab(switcher.getCount()), switcher.getCount(), fragment.tabSwitcherCenter());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        TabSwitcher switcher = fragment.tabSwitcher;
        int itemId = item.getItemId();
        if (itemId == R.id.add_tab_menu_item) {
            // Reuses the navigation listener's add action (id 0), which passes
            // toolbarButtonCenter() instead. A null view works because that path never reads it.
            new NavigationClickListener(fragment, 0).onClick(null);
        } else if (itemId == R.id.remove_tab_menu_item && switcher.getCount() > 0) {
            switcher.removeTab(switcher.getTab(switcher.getSelectedTabIndex()));
        } else if (itemId == R.id.clear_tabs_menu_item) {
            switcher.clear();
        } else {
            // Returning false leaves unknown items to other handlers; the three handled items
            // return true.
            return false;
        }
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Pads the view by all four system window insets. The insets are returned unchanged, so
        // views further down the hierarchy still receive them.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
