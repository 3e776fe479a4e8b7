/*
 * Builds one centred TextView button per SwipeMenuItem in a horizontal LinearLayout and adds up
 * their widths into mMenuWidth. The content view sits under the menu as the first child. onLayout
 * gives the content the layout's own bounds and puts the menu just past the right edge, where it
 * stays hidden until the layout is scrolled left. A button click calls the owning adapter with the
 * button's index. The adapter refreshes the position and the swipe flag on every bind.
 */
package com.obrofen.tools.swipemenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A swipe-menu list row: the adapter's row view with the menu buttons laid out just past its right
 * edge. Scrolling the layout left (RowSwipeHelper) uncovers the menu.
 */
public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mMenuWidth;
    private int mPosition;
    private boolean mSwipeEnable = true;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuAdapter owner) {
        super(contentView.getContext());
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        // The widths add up in item order, e.g. items of 80 and 120 px give mMenuWidth 200 and
        // buttons at 0–80 and 80–200 within the menu.
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            // A final copy for the listener; it is the button's index in the menu, the same index
            // the click listener receives.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
        // The content goes in before the menu. setContentView inserts at index 0, so a later
        // replacement also stays below the menu.
        setContentView(contentView);
        addView(mMenuView, new LayoutParams(mMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // Views that come with their own params keep them; others get full width and wrap-content
        // height.
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(contentView, 0);
    }

    View getContentView() {
        return mContentView;
    }

    public View getMenuView() {
        return mMenuView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    boolean canSwipe() {
        // False also when the menu is empty or all its widths are 0, since there is nothing to
        // uncover.
        return mSwipeEnable && mMenuWidth > 0;
    }

    void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The content fills the whole bounds whatever its params say; the menu spans from width to
        // width + mMenuWidth, e.g. 720 to 920 for a 200 px menu.
        mContentView.layout(0, 0, width, height);
        mMenuView.layout(width, 0, width + mMenuWidth, height);
    }
}
