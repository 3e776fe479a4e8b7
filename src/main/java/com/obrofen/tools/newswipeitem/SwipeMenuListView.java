package com.obrofen.tools.newswipeitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obrofen.tools.swipemenu.RowSwipeHelper;
import com.obrofen.tools.swipemenu.SwipeMenuAdapter;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;

/**
 * Plain ListView (no refresh header) whose rows swipe left to show a menu, with the same rows,
 * menus and callbacks as com.obrofen.tools.swipemenu.SwipeMenuListView.
 */
public class SwipeMenuListView extends ListView {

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
        if (mMenuAdapter != null) {
            mMenuAdapter.setMenuCreator(menuCreator);
        }
    }

    /** A null listener leaves the menu buttons without action. */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        if (mMenuAdapter != null) {
            mMenuAdapter.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mSwipeHelper.handle(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Called when a menu button is tapped; returning false shuts the menu.
     */
    public interface OnMenuItemClickListener extends
            com.obrofen.tools.swipemenu.SwipeMenuListView.OnMenuItemClickListener {
    }
}
