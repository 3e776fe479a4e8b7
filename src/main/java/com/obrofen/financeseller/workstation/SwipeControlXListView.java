package com.obrofen.financeseller.workstation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obrofen.financeseller.view.XListView;

/**
 * XListView with the row swiping of SwipeListView; a listener may refuse the swipe per row.
 */
public class SwipeControlXListView extends XListView {

    private RightPartSwipe mSwipe;

    public SwipeControlXListView(Context context) {
        this(context, null);
    }

    public SwipeControlXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new RightPartSwipe(this, context, attrs);
    }

    public int getRightViewWidth() {
        return mSwipe.getRightWidth();
    }

    public void setOnRightItemShowListener(OnRightShownListener listener) {
        mSwipe.setListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mSwipe.handle(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Asked when a row at this list position (header rows counted) starts to swipe.
     */
    public interface OnRightShownListener {
        boolean showRight(int position);
    }
}
