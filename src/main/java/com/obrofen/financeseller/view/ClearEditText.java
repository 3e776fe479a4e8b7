/*
 * Adds a tap-to-clear icon to a text field. The icon is kept in a field, and on every focus or
 * text change it is put into, or taken out of, the right compound-drawable slot. A touch that ends
 * inside the icon's horizontal band, measured from the right padding edge, empties the text, and
 * that change hides the icon again.
 */
package com.obrofen.financeseller.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obrofen.financeseller.R;

/**
 * EditText with a clear control at its right end, shown while it has focus and text. Tapping the
 * control empties the field. The control is the XML drawableRight, or btn_edt_del.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable. It is read before updateClearIcon can clear that slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.btn_edt_del);
        }
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's bounds
        // as they are, so the bounds are set here once.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, and only while the icon is shown, which means the field has
        // focus and text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Example: width 400, right padding 20 and an icon 40 wide give right = 380, so a lift
            // at x from 340 to 380 clears the field. The vertical position is not checked.
            if (event.getX() >= right - mClearDrawable.getBounds().width() && event.getX() <= right) {
                setText("");
            }
        }
        // The event still reaches EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // TextView's constructor sets the text before mClearDrawable is assigned.
        if (mClearDrawable == null) {
            return;
        }
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // switches.
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null,
                drawables[3]);
    }
}
