/*
 * Extends the swipe-menu list with a pinned group header drawn over the list content. The view is
 * its own scroll listener. Each scroll toggles the header's visibility and calls
 * configureHeaderView with the first visible position, which asks the adapter for a header state,
 * lets the adapter fill in the header and positions it. The adapter given to setAdapter must also
 * implement HeaderAdapter. dispatchDraw paints the header above the children while the last state
 * left it visible.
 */
package com.obrofen.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.obrofen.tools.swipemenu.SwipeMenuListView;

/**
 * 带滑动菜单的列表
 */
public class GroupSwipeMenuListView extends SwipeMenuListView implements
		AbsListView.OnScrollListener {

	/**
	 * The same object as the list adapter, cast in setAdapter.
	 */
	private HeaderAdapter mAdapter;

	private View mHeaderView;

	/**
	 * Set by configureHeaderView and read in dispatchDraw to decide whether the header is drawn.
	 */
	private boolean mHeaderViewVisible;

	/**
	 * Measured in onMeasure and used as the header's layout bounds in configureHeaderView.
	 */
	private int mHeaderViewWidth;

	private int mHeaderViewHeight;

	private final static int MAX_ALPHA = 255;

	public GroupSwipeMenuListView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		registerListener();
	}

	public GroupSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerListener();
	}

	public GroupSwipeMenuListView(Context context) {
		super(context);
		registerListener();
	}

	private void registerListener() {
		setOnScrollListener(this);
	}

	public static interface HeaderAdapter {
		/**
		 * View头不可见
		 */
		int PINNED_HEADER_GONE = 0;

		/**
		 * View头可见
		 */
		int PINNED_HEADER_VISIBLE = 1;

		/**
		 * 如果没有到最后一个应该推着最后一个往上走动
		 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * 头的状态
		 * PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE或PINNED_HEADER_PUSHED_UP
		 */
		int getHeaderState(int groupPosition);

		/**
		 * Receives an alpha from 0 to 255, so the adapter can fade the header while it is pushed
		 * up.
		 */
		void configureHeader(View headerView, int groupPosition, int alpha);

	}

	/**
	 * The header consumes every touch it receives. requestLayout leads to onMeasure, which gives
	 * the header its size.
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		mHeaderView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException if the adapter does not implement HeaderAdapter. A null
		// adapter casts to null, and configureHeaderView then returns early.
		mAdapter = (HeaderAdapter) adapter;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs because it is not a child added to
			// the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void configureHeaderView(int groupPosition) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}

		// A state other than the three constants changes nothing, and visibility keeps its last
		// value.
		int state = mAdapter.getHeaderState(groupPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE: {
			mHeaderViewVisible = false;
			break;
		}

		case HeaderAdapter.PINNED_HEADER_VISIBLE: {
			mAdapter.configureHeader(mHeaderView, groupPosition, MAX_ALPHA);
			// Relayout happens only when the header has moved or changed size, which avoids a layout
			// pass on every scroll event.
			if (mHeaderView.getTop() != 0 || mHeaderView.getBottom() != mHeaderViewHeight) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		}

		case HeaderAdapter.PINNED_HEADER_PUSHED_UP: {
			// Needs at least one child. The header slides up by as much as the first row's bottom
			// lies above the header height: for a 60 px header and a bottom at 45, y is -15 and
			// alpha is 45 * 255 / 60 = 191.
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha = 0;
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				if (headerHeight > 0) {
					alpha = (headerHeight + y) * MAX_ALPHA / headerHeight;
				}
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, alpha);
			// The header is laid out again only when its vertical offset changed.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight
						+ y);
			}
			mHeaderViewVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the children, so it sits on top of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Uses getFirstVisiblePosition rather than the firstVisibleItem argument. The header is
		// hidden on the first row and shown past it, then configured for that position.
		int position = getFirstVisiblePosition();
		if(position > 0) {
			if(mHeaderView != null) {
				mHeaderView.setVisibility(View.VISIBLE);
			}
		} else {
			if(mHeaderView != null) {
				mHeaderView.setVisibility(View.GONE);
			}
		}
		configureHeaderView(position);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
