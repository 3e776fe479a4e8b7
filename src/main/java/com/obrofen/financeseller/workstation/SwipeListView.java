package com.obrofen.financeseller.workstation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows swipe left to show their right part, right_width px wide (XML attribute
 * of the swipelistviewstyle styleable). Rows size their right part with getRightViewWidth().
 */
public class SwipeListView extends ListView {

    private RightPartSwipe mSwipe;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new RightPartSwipe(this, context, attrs);
    }

    public int getRightViewWidth() {
        return mSwipe.getRightWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mSwipe.handle(ev) || super.dispatchTouchEvent(ev);
    }
}
