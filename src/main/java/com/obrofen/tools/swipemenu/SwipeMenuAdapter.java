/*
 * Adapts any ListAdapter for the swipe list. Counts, items, ids, view types and observers pass
 * straight to the wrapped adapter. getView puts each row view into a SwipeMenuLayout, and the
 * creator fills that layout's menu once, when the layout is first made; recycled layouts keep
 * their menu and only swap in the wrapped adapter's content. Button taps come back through
 * onMenuItemClick, which asks the listener and shuts the row unless the listener returns true.
 * newSwipeHelper gives the list's touch handling the swipe limit of each of these layouts.
 */
package com.obrofen.tools.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Wraps a swipe-menu list's adapter: each row view goes into a SwipeMenuLayout whose menu the
 * creator fills. A BaseSwipListAdapter decides per position whether its row may swipe.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    private final Context mContext;
    private final ListAdapter mAdapter;
    /**
     * Read only when a new layout is built, so a creator set later reaches only rows built
     * afterwards; recycled layouts keep the menu they were made with.
     */
    private SwipeMenuCreator mMenuCreator;
    /**
     * May be null, and then every tap shuts the menu.
     */
    private SwipeMenuListView.OnMenuItemClickListener mListener;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /** The touch handling of a list whose rows come from this adapter. */
    public static RowSwipeHelper newSwipeHelper(ListView list) {
        // For a child that is not a SwipeMenuLayout, or whose canSwipe is false (swipe disabled or
        // no menu width), rowAt returns null.
        return new RowSwipeHelper(list) {
            @Override
            protected View rowAt(int position, View child) {
                return child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).canSwipe()
                        ? child : null;
            }

            @Override
            protected int maxOffset(View row) {
                // The cast holds for rows from rowAt, which returns only SwipeMenuLayout children;
                // the limit is the summed button width, e.g. items of 90 and 110 px give 200.
                return ((SwipeMenuLayout) row).getMenuWidth();
            }
        };
    }

    /** A listener returning true keeps the menu open; otherwise it shuts. */
    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // The position reported is the one the last getView stored on this layout.
        if (mListener == null
                || !mListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index)) {
            layout.scrollTo(0, 0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // A recycled layout may have been left open by the row it showed before, so it is
            // scrolled shut before reuse.
            layout.scrollTo(0, 0);
            // The old content is offered as convertView; a different returned view replaces it,
            // while null or the same view keeps it.
            View content = mAdapter.getView(position, layout.getContentView(), parent);
            if (content != null && content != layout.getContentView()) {
                layout.setContentView(content);
            }
        } else {
            // With no creator the menu stays empty, its width is 0 and the row cannot swipe.
            SwipeMenu menu = new SwipeMenu(mContext);
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu, this);
        }
        // Set on every bind because layouts move between positions as the list recycles them.
        layout.setPosition(position);
        // Only a BaseSwipListAdapter changes the flag; for other adapters it keeps the layout's
        // initial true.
        if (mAdapter instanceof BaseSwipListAdapter) {
            layout.setSwipeEnable(((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
        }
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Passing the wrapped types through lets the list recycle a layout only into a row of the
        // same type, so the content view handed back as convertView matches it.
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers sit on the wrapped adapter, so its change notifications reach the list
        // directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
