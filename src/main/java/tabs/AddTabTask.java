/*
 * Appends one tab to a tab switcher when run, so the addition can be posted as a task.
 */
package tabs;

import de.mrapp.android.tabswitcher.TabSwitcher;

public final class AddTabTask implements Runnable {
    private final TabSwitcher switcher;
    private final TabItem tab;

    public AddTabTask(TabSwitcher switcher, TabItem tab) {
        this.switcher = switcher;
        this.tab = tab;
    }

    @Override
    public void run() {
        // The current count is used as the index, so the tab lands after every existing tab.
        switcher.addTab(tab, switcher.getCount(), null);
    }
}
