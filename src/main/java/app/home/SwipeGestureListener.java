package app.home;

import android.view.GestureDetector;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HomeFragment fragment;

    public SwipeGestureListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
