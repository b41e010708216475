package app.home;

import com.google.android.material.snackbar.Snackbar;

import tabs.TabItem;

/**
 * Lets the closed tabs' saved states go once the snackbar is gone without Undo.
 */
public final class UndoSnackbarCallback extends Snackbar.Callback {
    private final HomeFragment fragment;
    private final TabItem[] tabs;

    public UndoSnackbarCallback(HomeFragment fragment, TabItem[] tabs) {
        this.fragment = fragment;
        this.tabs = tabs;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // Any dismissal other than tapping Undo leaves the tabs closed, so their saved states are
        // dropped.
        if (event != DISMISS_EVENT_ACTION) {
            for (TabItem tab : tabs) {
                fragment.tabSwitcher.clearSavedState(tab);
            }
        }
    }
}
