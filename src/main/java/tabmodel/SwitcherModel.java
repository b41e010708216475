/*
 * Holds the tab switcher's settings in public fields, along with the model listeners to inform.
 * clearSavedStates starts as true.
 */
package tabmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab switcher's settings: its add-tab action and button, and the tabs' state holders.
 */
public final class SwitcherModel implements TabModel {
    private final Context context;
    public boolean clearSavedStates = true;
    public View.OnClickListener actionListener;
    public Drawable addTabIcon;
    public View.OnClickListener addTabListener;
    public final List<Listener> listeners = new ArrayList<>();
    public final List<Object> stateHolders = new ArrayList<>();

    public SwitcherModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void notifyAddTabButtonChanged(Drawable icon, View.OnClickListener listener) {
        // Each listener is told only whether actionListener is non-null, so that field should be
        // set before this is called.
        for (Listener modelListener : listeners) {
            modelListener.onActionListenerChanged(actionListener != null);
        }
    }
}
