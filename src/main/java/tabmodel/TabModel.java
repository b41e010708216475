/*
 * Declares a callback that reports whether an action listener is now present.
 */
package tabmodel;

public interface TabModel {
    interface Listener {
        void onActionListenerChanged(boolean hasActionListener);
    }
}
