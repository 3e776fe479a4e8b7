/*
 * Draws the 26 letters in equal slots down the view's height and maps touch heights to the same
 * slots, so where a letter is drawn is also where it is picked. Touch sets the highlighted index
 * mChoose and redraws; lifting the finger clears it.
 */
package com.obrofen.financeseller.selllist.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of the letters A to Z. Touching or sliding over it reports each letter
 * reached to the listener.
 */
public class CitySelectSideBar extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CitySelectSideBar(Context context) {
        this(context, null);
    }

    public CitySelectSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 520 px gives 20 px slots, and text of 16 px or 12 sp, whichever is
        // smaller.
        float slot = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(slot * 0.8f,
                12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xffff8a00 : 0xff666666);
            // ascent is negative, so subtracting the average of ascent and descent centres the
            // glyph vertically in its slot.
            float baseline = slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // Example: with height 520 and y 105, 105/520*26 = 5.25, so the index is 5, the letter
            // F.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Clamps touches above or below the bar, such as a negative y, to the first or last
            // letter.
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            // The listener is called only when the index changes, so sliding within one letter's
            // slot reports it once.
            if (index != mChoose) {
                mChoose = index;
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(LETTERS[index]);
                }
                invalidate();
            }
            break;
        default:
            // Up, cancel and every other action clear the highlight, so touching the same letter
            // again reports it again.
            mChoose = -1;
            invalidate();
            break;
        }
        // Consuming every event keeps the move events coming after the down event.
        return true;
    }

    /**
     * Receives the upper-case letter under the finger.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
