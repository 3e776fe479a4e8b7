/*
 * A custom view that draws adapter items as centred rows, with the current item in the middle
 * between two lines and its label to the right. Touch drags shift the rows by mOffset. Each half
 * row dragged moves the current item by one through setCurrentItem, which wraps when cyclic and
 * clamps otherwise, and which alone notifies the changing listeners. Size comes from the widest
 * item, the label and the text size. Changes to the adapter, text size or label trigger a redraw.
 */
package com.obrofen.financeseller.view.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: the adapter's items in rows, the current one in the middle row between two lines,
 * with an optional label after it. Dragging moves the current item a row at a time (round the
 * ends when cyclic); the changing listeners hear each move, the scrolling listeners the start
 * and end of the drag.
 */
public class WheelView extends View {

    /**
     * Rows that fit the measured height; one more on each side is drawn during drags.
     */
    protected int mVisibleItems = 5;
    protected int mTextSize;
    protected int mSelectedTextSize;
    protected int mTextColor = 0xff999999;
    protected int mSelectedTextColor = 0xff333333;
    /** Row height in px; 0 means twice the text size. */
    protected int mItemHeight;
    protected int mLineColor = 0xffdddddd;
    /**
     * Thickness of the two lines around the middle row, in px.
     */
    protected int mLineHeight;
    protected boolean mTouchEnabled = true;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    /**
     * Vertical drag shift of all rows in px, kept within half a row by onTouchEvent.
     */
    private float mOffset;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 scaled pixels converted to px, so the default follows the user's font scale.
        mTextSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        mSelectedTextSize = mTextSize;
        // At least 1 px, so the lines show even at low density.
        mLineHeight = Math.max(1, (int) density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        // Keeps the current index inside the new item range without notifying listeners, e.g.
        // index 30 becomes 27 when 31 days drop to 28.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mOffset = 0;
        // A new adapter can change the widest item and so the measured width.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out-of-range indexes are wrapped when cyclic, else clamped to the items. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 12 items, -1 becomes 11 when cyclic and 0 when not; 13 becomes 1 or 11.
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        // Listeners hear only real changes, but the view redraws either way.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** Text size of all rows, in px. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mSelectedTextSize = textSize;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // By default a row is twice the larger of the two text sizes.
        return mItemHeight > 0 ? mItemHeight : Math.max(mTextSize, mSelectedTextSize) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = mAdapter == null ? 0 : mAdapter.getMaximumLength();
        if (mLabel != null) {
            chars += mLabel.length();
        }
        // The width allows the widest item plus label plus two spare characters, each one text
        // size wide. Four digits and a one-character label at 48 px give 336 px plus padding.
        int width = (chars + 2) * mSelectedTextSize + getPaddingLeft() + getPaddingRight();
        int height = mVisibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mLineHeight > 0) {
            mPaint.setColor(mLineColor);
            // The two lines sit just outside the middle row's top and bottom edges.
            canvas.drawRect(0, centerY - itemHeight / 2f - mLineHeight, getWidth(),
                    centerY - itemHeight / 2f, mPaint);
            canvas.drawRect(0, centerY + itemHeight / 2f, getWidth(),
                    centerY + itemHeight / 2f + mLineHeight, mPaint);
        }
        int count = getItemsCount();
        // Five visible rows give i from -3 to 3. The extra row on each side fills the gap while
        // mOffset slides the rows.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // When cyclic, rows past either end show items from the other end.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            boolean selected = i == 0;
            mPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
            mPaint.setColor(selected ? mSelectedTextColor : mTextColor);
            // Rows are spaced one row height apart from the centre. Subtracting half of ascent
            // plus descent (ascent is negative) centres the glyphs vertically on each row.
            float baseline = centerY + i * itemHeight + mOffset
                    - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(text, centerX, baseline, mPaint);
            if (selected && mLabel != null) {
                // Places the label's centre just right of the centred text, leaving a 4 px gap.
                float x = centerX + mPaint.measureText(text) / 2 + mPaint.measureText(mLabel) / 2 + 4;
                canvas.drawText(mLabel, x, baseline, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to View's own touch handling.
        if (!mTouchEnabled || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = event.getY();
            // Stops the parent from taking over the drag, for example to scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A downward drag gives a positive offset, which brings earlier items toward the
            // middle.
            mOffset += event.getY() - mLastY;
            mLastY = event.getY();
            // Each half row past centre steps one item back and pulls the offset back by a row:
            // with 96 px rows, offset 60 becomes -36. At index 0 a non-cyclic wheel stops
            // stepping.
            while (mOffset > itemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
                setCurrentItem(mCurrentItem - 1);
                mOffset -= itemHeight;
            }
            while (mOffset < -itemHeight / 2f && (mCyclic || mCurrentItem < getItemsCount() - 1)) {
                setCurrentItem(mCurrentItem + 1);
                mOffset += itemHeight;
            }
            // Clamps the offset so that at a non-cyclic end the rows move at most half a row.
            mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
            invalidate();
            break;
        // Lifting the finger, or any other action, snaps the rows back to the middle and ends the
        // scroll.
        default:
            mOffset = 0;
            invalidate();
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
            break;
        }
        return true;
    }
}
