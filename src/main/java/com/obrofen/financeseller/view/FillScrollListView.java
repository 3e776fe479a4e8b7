package com.obrofen.financeseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the height of all its rows and does not scroll, for use inside a
 * ScrollView.
 */
public class FillScrollListView extends ListView {

    public FillScrollListView(Context context) {
        super(context);
    }

    public FillScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
