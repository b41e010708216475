/*
 * Callbacks for a tab switcher: shown and hidden events, a tab added or removed with its index and
 * animation, every tab removed at once, and a change of selection.
 */
package tabs;

import de.mrapp.android.tabswitcher.TabSwitcher;

public interface TabSwitcherCallback {
    void onSwitcherShown(TabSwitcher tabSwitcher);

    void onSwitcherHidden(TabSwitcher tabSwitcher);

    void onTabAdded(TabSwitcher tabSwitcher, int index, TabItem tab, TabAnimation animation);

    void onTabRemoved(TabSwitcher tabSwitcher, int index, TabItem tab, TabAnimation animation);

    void onAllTabsRemoved(TabSwitcher tabSwitcher, TabItem[] tabs, TabAnimation animation);

    void onSelectionChanged(TabSwitcher tabSwitcher, int index, TabItem tab);
}
