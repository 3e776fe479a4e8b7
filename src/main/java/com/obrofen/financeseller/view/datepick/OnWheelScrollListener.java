package com.obrofen.financeseller.view.datepick;

/**
 * Wheel scrolled listener interface.
 * <p>
 * It consists of callback methods to be invoked when the wheel view is scrolled.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
