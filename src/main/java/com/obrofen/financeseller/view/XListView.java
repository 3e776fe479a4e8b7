/*
 * Adds two gestures to a ListView. Dragging down at the top grows the header container, and on
 * release a refresh starts; dragging up at the end raises the footer by a bottom margin, and on
 * release a load starts. onTouchEvent tracks the finger and resizes both ends. startRefresh and
 * startLoadMore set the busy flags and call IXListViewListener, and the caller must then call
 * stopRefresh or stopLoadMore to clear them, since no new refresh or load starts while one is
 * marked busy. Scroll events are caught here to drive auto-load and then passed on to any listener
 * the caller set.
 */
package com.obrofen.financeseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrofen.financeseller.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-to-refresh header (vw_header) and a load-more footer (vw_footer). The
 * header is the first header view, so click positions are offset by getHeaderViewsCount(). Both
 * are enabled until the caller turns them off.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The header and footer follow the finger at this fraction of its travel. */
    private static final float OFFSET_RATIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    /**
     * Latest scroll state. Auto-load fires only while the list is moving, never from an idle
     * layout pass.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no finger position is known yet. It is set on ACTION_DOWN and reset when a gesture
     * ends.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderContainer;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Full header height. Pulling past it makes a refresh ready, and a refresh holds the header at
     * this height.
     */
    private int mHeaderContentHeight;

    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Current bottom margin of the footer content in pixels; 0 when it is not pulled.
     */
    private int mFooterPull;
    /**
     * Distance the footer must be pulled past for a release to start a load.
     */
    private int mFooterReadyHeight;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad;
    private boolean mRefreshing;
    private boolean mLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because this class overrides setOnScrollListener to store the caller's
        // listener instead.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderContentHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mFooterReadyHeight = getResources().getDimensionPixelSize(R.dimen.footer_height);

        // The header row wraps a container whose height is the visible part of the header.
        LinearLayout headerRow = new LinearLayout(context);
        mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.vw_header, null);
        // Height 0 hides the header until it is pulled. setHeaderHeight resizes this container,
        // while the outer row wraps it.
        headerRow.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.header_arrow);
        mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.header_progressbar);
        mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.header_hint_text);
        mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.header_hint_time);
        // Added with isSelectable false, so the header takes position 0 and item clicks on it are
        // ignored.
        addHeaderView(headerRow, null, false);

        View footerRow = inflater.inflate(R.layout.vw_footer, null);
        mFooterProgress = (ProgressBar) footerRow.findViewById(R.id.footer_progressbar);
        mFooterHint = (TextView) footerRow.findViewById(R.id.footer_hint_text);
        // The hint's parent is the part of the footer that gets hidden and pulled; the outer
        // footer row stays in the list.
        mFooterContent = (View) mFooterHint.getParent();
        // A tap on the footer loads more under the same guards as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerRow, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Closes a header that may be half pulled. A refresh already running keeps its
            // mRefreshing flag until stopRefresh.
            setHeaderHeight(0);
        }
    }

    /** The footer shows only while loading more is enabled, i.e. while there is a next page. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // Resets the hint to the normal text; the progress bar still follows mLoading.
            updateFooter(false);
        }
    }

    /** Loads more by itself when the user scrolls the last row into view. */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /** Shows the refreshing header and calls onRefresh, as a completed pull would. */
    public void autoRefresh() {
        if (mEnablePullRefresh && !mRefreshing) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // Only a refresh that was running updates the time, shown as hour and minute. The
            // header closes in every case.
            mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time)
                    + new SimpleDateFormat("HH:mm").format(new Date()));
            mHeaderTime.setVisibility(View.VISIBLE);
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter(false);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps itself as the scroll listener and passes the events on.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Loads when the last item, counting the footer, is visible during a scroll and the list
        // holds at least one data row. startLoadMore ignores repeats while a load is running.
        if (mEnableAutoLoad && mScrollState != SCROLL_STATE_IDLE
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen Y is used, so resizing the header does not shift the reference point.
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move that arrives with no known start counts as zero distance.
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int headerHeight = getHeaderHeight();
            // Header pulls take priority. At the top, a downward move, or any move while the
            // header is already open, resizes the header, so dragging back up shrinks it. Example:
            // a 90px move down adds 90/1.8 = 50px of header.
            if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                    && (headerHeight > 0 || deltaY > 0)) {
                setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RATIO));
                // Keeps the list pinned to its top while the header grows.
                setSelection(0);
            } else if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
                    && (mFooterPull > 0 || deltaY < 0)) {
                // Upward moves give a negative deltaY, so subtracting grows the margin. For
                // example, a 36px move up raises the footer by 20px.
                setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RATIO));
            }
            break;
        // UP, CANCEL and every other action end the gesture and settle both ends.
        default:
            mLastY = -1;
            if (getHeaderHeight() > 0 && !mRefreshing) {
                // Released past full height, the header starts a refresh; otherwise it snaps shut.
                if (mEnablePullRefresh && getHeaderHeight() > mHeaderContentHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            if (mFooterPull > 0) {
                // Readiness is read before setFooterPull(0) resets mFooterPull.
                boolean ready = mFooterPull > mFooterReadyHeight;
                setFooterPull(0);
                if (ready) {
                    startLoadMore();
                }
            }
            break;
        }
        // The list's own scrolling still runs on every event.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holding the header at full height while mRefreshing is set switches it to the progress
        // view.
        setHeaderHeight(mHeaderContentHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards every way a load can start: pull, tap and auto-load.
        if (!mEnablePullLoad || mLoading) {
            return;
        }
        mLoading = true;
        updateFooter(false);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Negative heights from upward drags are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderArrow.setVisibility(View.GONE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            // When not refreshing, the arrow turns over once the header is pulled past its full
            // height, showing that a release will refresh.
            boolean ready = lp.height > mHeaderContentHeight;
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderArrow.setRotation(ready ? 180 : 0);
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    /** Pulling up past the last row lifts the footer by a bottom margin. */
    private void setFooterPull(int pull) {
        // Clamped at 0, so dragging back down never gives a negative margin.
        mFooterPull = Math.max(0, pull);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = mFooterPull;
        mFooterContent.setLayoutParams(lp);
        updateFooter(mFooterPull > mFooterReadyHeight);
    }

    private void updateFooter(boolean ready) {
        // While a load runs, the progress bar takes the place of the hint.
        mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
        mFooterHint.setVisibility(mLoading ? View.GONE : View.VISIBLE);
        mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    /**
     * Receives the pull-to-refresh and load-more gestures.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
