/*
 * Puts a plain list of objects on the datepick wheel. setData installs a WheelAdapter that reads
 * the current list, and the constructor copies the styleable attributes into the base wheel's
 * fields and hooks two base listeners. Each change of the current item is passed on to
 * OnSelectListener.selecting, and the end of a scroll to endSelect. Both carry the index and the
 * item's toString text, which is the same text the adapter shows.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.view.datepick.OnWheelChangedListener;
import com.obrofen.financeseller.view.datepick.OnWheelScrollListener;
import com.obrofen.financeseller.view.datepick.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel over a list of objects, each shown by its toString(); the date picker's wheel
 * underneath. XML attributes (WheelView styleable): normalTextColor, normalTextSize,
 * selectedTextColor, selectedTextSize, unitHight (row height), itemNumber (rows shown),
 * lineColor, lineHeight, isEnable (takes touches).
 */
public class WheelView extends com.obrofen.financeseller.view.datepick.WheelView {

    /**
     * Starts empty, so getSelectedText and getListSize work before setData. The adapter reads this
     * field on every call, so it always shows the latest list.
     */
    private List<?> mData = new ArrayList<Object>();
    private OnSelectListener mOnSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        mTextColor = a.getColor(R.styleable.WheelView_normalTextColor, mTextColor);
        mTextSize = a.getDimensionPixelSize(R.styleable.WheelView_normalTextSize, mTextSize);
        mSelectedTextColor = a.getColor(R.styleable.WheelView_selectedTextColor, mSelectedTextColor);
        // When no selected size is given, the selected text falls back to the normal size read on
        // the line above, not to the base wheel's own value.
        mSelectedTextSize = a.getDimensionPixelSize(R.styleable.WheelView_selectedTextSize, mTextSize);
        // Unlike the other attributes, a missing unitHight sets 0 here instead of keeping the base
        // wheel's value.
        mItemHeight = a.getDimensionPixelSize(R.styleable.WheelView_unitHight, 0);
        mVisibleItems = a.getInt(R.styleable.WheelView_itemNumber, mVisibleItems);
        mLineColor = a.getColor(R.styleable.WheelView_lineColor, mLineColor);
        mLineHeight = a.getDimensionPixelSize(R.styleable.WheelView_lineHeight, mLineHeight);
        mTouchEnabled = a.getBoolean(R.styleable.WheelView_isEnable, true);
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();
        addChangingListener(new OnWheelChangedListener() {
            // Runs for each change of the base wheel's current item, with newValue as the new
            // index.
            @Override
            public void onChanged(com.obrofen.financeseller.view.datepick.WheelView wheel,
                    int oldValue, int newValue) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.selecting(newValue, getSelectedText());
                }
            }
        });
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.obrofen.financeseller.view.datepick.WheelView wheel) {
            }

            // endSelect reads getCurrentItem at the moment scrolling finishes, so it reports the
            // item the wheel came to rest on.
            @Override
            public void onScrollingFinished(com.obrofen.financeseller.view.datepick.WheelView wheel) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.endSelect(getCurrentItem(), getSelectedText());
                }
            }
        });
    }

    public void setData(List<?> data) {
        // null becomes an empty list, so size and iteration never meet null. Each call installs a
        // new adapter.
        mData = data == null ? new ArrayList<Object>() : data;
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return mData.size();
            }

            @Override
            public String getItem(int index) {
                return String.valueOf(mData.get(index));
            }

            // Length of the longest toString among the items. For example, "abc" and "de" give 3,
            // and an empty list gives 0.
            @Override
            public int getMaximumLength() {
                int max = 0;
                for (Object item : mData) {
                    max = Math.max(max, String.valueOf(item).length());
                }
                return max;
            }
        });
    }

    /** Selects the item at this index without a drag; endSelect is not called. */
    public void setDefault(int index) {
        setCurrentItem(index);
    }

    /** The shown text of the current item, "" when the list is empty. */
    public String getSelectedText() {
        // The base wheel's current index is looked up in mData, so it is taken to fall within the
        // current list.
        return mData.isEmpty() ? "" : String.valueOf(mData.get(getCurrentItem()));
    }

    public int getListSize() {
        return mData.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * endSelect reports the item the wheel rests on after a drag; selecting each item passed.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
