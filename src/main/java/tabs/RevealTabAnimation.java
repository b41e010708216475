package tabs;

import android.view.animation.Interpolator;

/**
 * An animation that starts at a point of the tab switcher.
 */
public class RevealTabAnimation extends TabAnimation {
    public final float x;
    public final float y;

    public static class Builder {
        public float x;
        public float y;
        /**
         * Starts at -1 until a duration is given. The builder only holds values and builds nothing
         * itself.
         */
        public long duration = -1;
        public Interpolator interpolator;
    }

    public RevealTabAnimation(long duration, Interpolator interpolator, float x, float y, Object tag) {
        super(duration, interpolator);
        this.x = x;
        this.y = y;
    }
}
