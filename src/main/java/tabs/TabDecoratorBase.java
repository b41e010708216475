/*
 * Base for code that inflates tab views by view type and creates, saves, shows and removes a state
 * object for each tab. findViewById searches whichever view is held in the public view field, so
 * that field must be set before any lookup is made through the decorator.
 */
package tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mrapp.android.tabswitcher.TabSwitcher;

/**
 * Makes the views of the tabs and keeps their states. view is the tab's view being shown.
 */
public abstract class TabDecoratorBase {
    public View view;

    /**
     * Throws NullPointerException while view is still null.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract int getViewType(TabItem tab, int index);

    public abstract int getViewTypeCount();

    public abstract View onInflateView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onRemoveState(Object data);

    public abstract Object onCreateState(Context context, TabSwitcher tabSwitcher, View view, TabItem tab, int index, int viewType, Bundle savedInstanceState);

    public abstract void onSaveState(View view, TabItem tab, int index, int viewType, Object data, Bundle outState);

    public abstract void onShowTab(Context context, TabSwitcher tabSwitcher, View view, TabItem tab, int index, int viewType, Object data, Bundle savedInstanceState);
}
