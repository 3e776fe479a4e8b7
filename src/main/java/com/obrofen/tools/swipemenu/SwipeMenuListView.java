/*
 * Wraps whatever adapter is set in a SwipeMenuAdapter. The creator and listener are kept in fields
 * so they reach the wrapper whether they are set before or after setAdapter. Every touch event
 * goes to the RowSwipeHelper first, and the XListView sees only the events the helper leaves.
 */
package com.obrofen.tools.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.obrofen.financeseller.view.XListView;

/**
 * XListView whose rows swipe left to show a menu built by the SwipeMenuCreator. A menu button
 * reports the row's adapter position (headers not counted) and the button's index.
 */
public class SwipeMenuListView extends XListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuAdapter mMenuAdapter;
    private RowSwipeHelper mSwipeHelper;

    public SwipeMenuListView(Context context) {
        super(context);
        mSwipeHelper = SwipeMenuAdapter.newSwipeHelper(this);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeHelper = SwipeMenuAdapter.newSwipeHelper(this);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSwipeHelper = SwipeMenuAdapter.newSwipeHelper(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cleared first so that a null adapter drops the old wrapper and super receives null.
        mMenuAdapter = null;
        if (adapter != null) {
            mMenuAdapter = new SwipeMenuAdapter(getContext(), adapter);
            mMenuAdapter.setMenuCreator(mMenuCreator);
            mMenuAdapter.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
        super.setAdapter(mMenuAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Set before any adapter, the creator waits in the field until setAdapter passes it on.
        if (mMenuAdapter != null) {
            mMenuAdapter.setMenuCreator(menuCreator);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        if (mMenuAdapter != null) {
            mMenuAdapter.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: when handle returns true, super is not called, so the list's own
        // scrolling and clicks never see that event.
        return mSwipeHelper.handle(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Called when a menu button is tapped; returning false shuts the menu.
     */
    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position stored on the row, menu is that row's menu, and index
         * is the button's place in it, counted from 0.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
