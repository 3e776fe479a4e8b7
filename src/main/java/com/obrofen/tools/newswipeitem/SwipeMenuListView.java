package com.obrofen.tools.newswipeitem;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe-menu list of com.obrofen.tools.swipemenu as a plain list: no pull-to-refresh header, no load-more
 * footer. Rows, menus and callbacks are the same.
 */
public class SwipeMenuListView extends com.obrofen.tools.swipemenu.SwipeMenuListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }
}
