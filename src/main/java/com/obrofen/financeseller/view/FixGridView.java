package com.obrofen.financeseller.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid of the workstation rows; the same widget as MyGridView.
 */
public class FixGridView extends MyGridView {

    public FixGridView(Context context) {
        super(context);
    }

    public FixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
