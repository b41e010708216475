// Stand-in for the tab switcher library's view: it holds the tabs and shows the selected tab's view,
// made by the decorator, with the list of tabs over it while the switcher is shown.
package de.mrapp.android.tabswitcher;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tabmodel.SwitcherModel;
import tabmodel.TabModel;
import tabs.TabAnimation;
import tabs.TabDecoratorBase;
import tabs.TabItem;
import tabs.TabSwitcherCallback;

public class TabSwitcher extends FrameLayout implements TabModel.Listener {
    public final SwitcherModel model;
    private final List<TabItem> tabs = new ArrayList<>();
    private final Map<TabItem, View> views = new HashMap<>();
    private final Map<TabItem, Object> states = new HashMap<>();
    private final Map<TabItem, Bundle> savedStates = new HashMap<>();
    private final List<TabSwitcherCallback> callbacks = new ArrayList<>();
    private final List<TextView> buttons = new ArrayList<>();
    private View.OnClickListener buttonListener;
    private TabDecoratorBase decorator;
    private Toolbar toolbar;
    private int selected = -1;
    private boolean shown;
    private boolean showToolbars;

    public TabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        model = new SwitcherModel(context);
        model.listeners.add(this);
    }

    /** Sets the tab count and the click listener of every tab switcher button. */
    public static void setupButtons(TabSwitcher switcher, View.OnClickListener listener) {
        switcher.buttonListener = listener;
        for (TextView button : switcher.buttons) {
            button.setText(String.valueOf(switcher.getCount()));
            button.setOnClickListener(listener);
        }
    }

    /** Makes the menu's items whose action view is a TextView tab switcher buttons. */
    public static void setupWithMenu(TabSwitcher switcher, Menu menu, View.OnClickListener listener) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof TextView) {
                switcher.buttons.add((TextView) menu.getItem(i).getActionView());
            }
        }
        setupButtons(switcher, listener);
    }

    public void setDecorator(TabDecoratorBase decorator) {
        this.decorator = decorator;
    }

    public void addListener(TabSwitcherCallback callback) {
        callbacks.add(callback);
    }

    public void showToolbars(boolean showToolbars) {
        this.showToolbars = showToolbars;
    }

    public void enqueuePendingAction(Runnable runnable) {
        post(runnable);
    }

    public Toolbar[] getToolbars() {
        return toolbar == null ? null : new Toolbar[]{toolbar};
    }

    public boolean isSwitcherShown() {
        return shown;
    }

    public int getSelectedTabIndex() {
        return selected;
    }

    public int getCount() {
        return tabs.size();
    }

    public TabItem getTab(int index) {
        return tabs.get(index);
    }

    /**
     * The animation is only passed on to the callbacks, and nothing here animates the new tab,
     * whereas the library's switcher plays the given animation when it adds a tab.
     */
    public void addTab(TabItem tab, int index, TabAnimation animation) {
        tabs.add(index, tab);
        selected = index;
        render();
        for (TabSwitcherCallback callback : new ArrayList<>(callbacks)) {
            callback.onTabAdded(this, index, tab, animation);
            callback.onSelectionChanged(this, index, tab);
        }
    }

    public void addAllTabs(TabItem[] all) {
        for (TabItem tab : all) {
            addTab(tab, tabs.size(), null);
        }
    }

    public void removeTab(TabItem tab) {
        int index = tabs.indexOf(tab);
        forget(tab, index);
        selected = Math.min(index, tabs.size() - 1);
        render();
        for (TabSwitcherCallback callback : new ArrayList<>(callbacks)) {
            callback.onTabRemoved(this, index, tab, null);
        }
    }

    public void clear() {
        TabItem[] all = tabs.toArray(new TabItem[0]);
        for (TabItem tab : all) {
            forget(tab, tabs.indexOf(tab));
        }
        selected = -1;
        render();
        for (TabSwitcherCallback callback : new ArrayList<>(callbacks)) {
            callback.onAllTabsRemoved(this, all, null);
        }
    }

    public void selectTab(int index) {
        selected = index;
        shown = false;
        render();
        for (TabSwitcherCallback callback : new ArrayList<>(callbacks)) {
            callback.onSwitcherHidden(this);
            callback.onSelectionChanged(this, index, tabs.get(index));
        }
    }

    public void toggleSwitcherVisibility() {
        shown = !shown;
        render();
        for (TabSwitcherCallback callback : new ArrayList<>(callbacks)) {
            if (shown) {
                callback.onSwitcherShown(this);
            } else {
                callback.onSwitcherHidden(this);
            }
        }
    }

    public void clearSavedState(TabItem tab) {
        savedStates.remove(tab);
    }

    @Override
    public void onActionListenerChanged(boolean hasActionListener) {
        render();
    }

    private void forget(TabItem tab, int index) {
        View view = views.remove(tab);
        Object state = states.remove(tab);
        if (view != null && !model.clearSavedStates) {
            Bundle outState = new Bundle();
            decorator.onSaveState(view, tab, index, decorator.getViewType(tab, index), state, outState);
            savedStates.put(tab, outState);
        }
        decorator.onRemoveState(state);
        tabs.remove(tab);
    }

    private void render() {
        removeAllViews();
        toolbar = null;
        if (selected >= 0) {
            TabItem tab = tabs.get(selected);
            int viewType = decorator.getViewType(tab, selected);
            View view = views.get(tab);
            if (view == null) {
                view = decorator.onInflateView(LayoutInflater.from(getContext()), this, viewType);
                views.put(tab, view);
                decorator.view = view;
                states.put(tab, decorator.onCreateState(getContext(), this, view, tab, selected, viewType, savedStates.remove(tab)));
            }
            addView(view);
            decorator.view = view;
            decorator.onShowTab(getContext(), this, view, tab, selected, viewType, states.get(tab), null);
        }
        if (shown) {
            addView(tabList());
        }
        if (buttonListener != null) {
            setupButtons(this, buttonListener);
        }
    }

    private View tabList() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.DKGRAY);
        if (showToolbars) {
            toolbar = new Toolbar(getContext());
            toolbar.setNavigationIcon(model.addTabIcon);
            toolbar.setNavigationOnClickListener(model.addTabListener);
            list.addView(toolbar);
        }
        for (int i = 0; i < tabs.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(tabs.get(i).title);
            row.setTextColor(Color.WHITE);
            row.setPadding(32, 32, 32, 32);
            final int index = i;
            row.setOnClickListener(v -> selectTab(index));
            list.addView(row);
        }
        if (model.actionListener != null) {
            Button add = new Button(getContext());
            add.setText("New tab");
            add.setOnClickListener(model.actionListener);
            list.addView(add);
        }
        return list;
    }
}
