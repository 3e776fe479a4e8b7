package com.obrofen.financeseller.view.datepick;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's display.
 */
public class ScreenInfo {

    private DisplayMetrics mMetrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /** Display height in px. */
    public int getHeight() {
        return mMetrics.heightPixels;
    }
}
