package com.obrofen.financeseller.workstation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.obrofen.financeseller.R;
import com.obrofen.tools.swipemenu.RowSwipeHelper;

/**
 * Row swiping of SwipeListView and SwipeControlXListView. A row is laid out as [left part that
 * fills the row | right part of right_width px]; swiping scrolls the row by right_width so that
 * the right part shows. Header and footer rows never move.
 */
class RightPartSwipe extends RowSwipeHelper {

    private final int mRightWidth;
    private SwipeControlXListView.OnRightShownListener mListener;

    RightPartSwipe(ListView list, Context context, AttributeSet attrs) {
        super(list);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        mRightWidth = a.getDimensionPixelSize(R.styleable.swipelistviewstyle_right_width, 0);
        a.recycle();
    }

    int getRightWidth() {
        return mRightWidth;
    }

    void setListener(SwipeControlXListView.OnRightShownListener listener) {
        mListener = listener;
    }

    @Override
    protected View rowAt(int position, View child) {
        ListView list = getList();
        if (position < list.getHeaderViewsCount()
                || position >= list.getCount() - list.getFooterViewsCount()) {
            return null;
        }
        if (mListener != null && !mListener.showRight(position)) {
            return null;
        }
        return child;
    }

    @Override
    protected int maxOffset(View row) {
        return mRightWidth;
    }
}
