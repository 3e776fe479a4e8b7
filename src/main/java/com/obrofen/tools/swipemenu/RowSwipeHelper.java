package com.obrofen.tools.swipemenu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Sideways row swiping for a list: a horizontal drag scrolls the touched row left to uncover what
 * is laid out past its right edge, and lifting the finger leaves it fully open or shut. A touch
 * that starts on any other row shuts the open one and goes no further. The list hands every
 * event to handle() from dispatchTouchEvent; vertical drags and taps stay with the list.
 */
public abstract class RowSwipeHelper {

    private final ListView mList;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private View mRow;
    private View mOpenRow;
    private boolean mSwiping;
    private boolean mSwallow;
    private boolean mPassing;

    protected RowSwipeHelper(ListView list) {
        mList = list;
        mTouchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    protected ListView getList() {
        return mList;
    }

    /** The view to scroll for the list child at this list position, or null if it may not move. */
    protected abstract View rowAt(int position, View child);

    /** How far the row scrolls when open, in px. */
    protected abstract int maxOffset(View row);

    /** Returns true when the event was used here and must not reach the list. */
    public boolean handle(MotionEvent ev) {
        if (mPassing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mSwiping = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            int position = mList.pointToPosition((int) mDownX, (int) mDownY);
            View child = position == AdapterView.INVALID_POSITION ? null
                    : mList.getChildAt(position - mList.getFirstVisiblePosition());
            mRow = child == null ? null : rowAt(position, child);
            if (mOpenRow != null && mOpenRow != mRow && mOpenRow.getScrollX() != 0) {
                close();
                mSwallow = true;
                return true;
            }
            mSwallow = false;
            mStartOffset = mRow == null ? 0 : mRow.getScrollX();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mSwallow) {
                return true;
            }
            float dx = ev.getX() - mDownX;
            if (!mSwiping) {
                if (mRow == null || Math.abs(dx) < mTouchSlop
                        || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                mSwiping = true;
                mList.requestDisallowInterceptTouchEvent(true);
                cancelList(ev);
            }
            int offset = mStartOffset - (int) dx;
            mRow.scrollTo(Math.max(0, Math.min(maxOffset(mRow), offset)), 0);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwallow) {
                mSwallow = false;
                return true;
            }
            if (mSwiping) {
                mSwiping = false;
                int max = maxOffset(mRow);
                boolean open = mRow.getScrollX() > max / 2;
                mRow.scrollTo(open ? max : 0, 0);
                mOpenRow = open ? mRow : null;
                return true;
            }
            return false;
        default:
            return mSwallow || mSwiping;
        }
    }

    /** Shuts the open row, if any. */
    public void close() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    /** Ends the list's own handling of the gesture (press state, clicks, scrolling). */
    private void cancelList(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        mPassing = true;
        mList.dispatchTouchEvent(cancel);
        mPassing = false;
        cancel.recycle();
    }
}
