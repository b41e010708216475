/*
 * Forwards a window-insets listener to ViewCompat, which applies it in the same way across Android
 * versions.
 */
package viewsupport;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class ViewSupport {
    public static final class Impl {
        public static void setListener(View view, OnApplyWindowInsetsListener listener) {
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        }
    }
}
