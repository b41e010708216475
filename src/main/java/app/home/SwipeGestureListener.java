/*
 * Gesture listener that takes the home fragment and overrides none of the default gesture
 * callbacks.
 */
package app.home;

import android.view.GestureDetector;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public SwipeGestureListener(HomeFragment fragment) {
    }
}
