/*
 * A reveal animation under another type name; it adds nothing to the start point, duration and
 * interpolator.
 */
package tabs;

import android.view.animation.Interpolator;

public class PeekTabAnimation extends RevealTabAnimation {
    public PeekTabAnimation(long duration, Interpolator interpolator, float x, float y, Object tag) {
        super(duration, interpolator, x, y, tag);
    }
}
