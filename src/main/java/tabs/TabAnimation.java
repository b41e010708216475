/*
 * Holds the duration and interpolator for tab animations that extend it; both are fixed when it is
 * constructed.
 */
package tabs;

import android.view.animation.Interpolator;

public class TabAnimation {
    public final long duration;
    public final Interpolator interpolator;

    public TabAnimation(long duration, Interpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
