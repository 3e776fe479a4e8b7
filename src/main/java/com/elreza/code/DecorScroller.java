package com.elreza.code;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * Scroll positions for a given elapsed time (not the wall clock) through an interpolator; drives
 * the scan line of ViewfinderView, which only moves vertically.
 */
public class DecorScroller {
    private final Interpolator interpolator;
    private int startY, dy, duration;
    private int currY;

    public DecorScroller(Context context, Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.startY = startY;
        this.dy = dy;
        this.duration = duration;
        currY = startY;
    }

    /**
     * Moves to the position reached after elapsed ms.
     *
     * @return true while the scroll has not reached its end
     */
    public boolean computeScrollOffset(int elapsed) {
        if (duration <= 0 || elapsed >= duration) {
            currY = startY + dy;
            return false;
        }
        float t = interpolator.getInterpolation(Math.max(elapsed, 0) / (float) duration);
        currY = startY + Math.round(t * dy);
        return true;
    }

    public int getCurrY() {
        return currY;
    }
}
