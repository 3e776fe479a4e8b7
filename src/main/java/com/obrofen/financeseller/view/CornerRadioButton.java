/*
 * A radio button that draws a thin divider along its right edge unless it is the last child of its
 * parent. onLayout first lets the base class lay out, then myLayout works out the bounds of a
 * bottom strip and of the divider from the button's own size. onDraw draws the normal button first
 * and then calls myDraw, which depends on those bounds. Both drawables are solid colours taken
 * from R.color.white.
 */
package com.obrofen.financeseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;

import com.obrofen.financeseller.R;

public class CornerRadioButton extends RadioButton {

	/**
	 * The view's own rectangle in local coordinates, reset on every layout pass.
	 */
	private Rect mRect;
	/**
	 * Strip height in pixels, 2 dp times density, cut down by the int cast; e.g. density 1.5 gives
	 * 3 px.
	 */
	private int mIndicatorHeight;
	private Drawable mIndicatorDrawable;
	private Drawable mDividerDrawable;

	public CornerRadioButton(Context context) {
		super(context);
		myInit(context, null);
	}

	public CornerRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		myInit(context, attrs);
	}

	private void myInit(Context context, AttributeSet attrs) {
		mRect = new Rect();
		float dp2px = context.getResources().getDisplayMetrics().density;
		mIndicatorHeight = (int) (2 * dp2px);
		int color_indicator = context.getResources().getColor(R.color.white);
		mIndicatorDrawable = new ColorDrawable(color_indicator);
		int color_divider = context.getResources().getColor(R.color.white);
		mDividerDrawable = new ColorDrawable(color_divider);
	}

	private void myLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Bounds start at 0,0 because the canvas uses the view's own coordinates; e.g. left 100
		// and right 220 give a width of 120.
		mRect.set(0, 0, right - left, bottom - top);
		// The strip covers the bottom mIndicatorHeight rows and stops one pixel short of the right
		// edge.
		mIndicatorDrawable.setBounds(mRect.left, mRect.bottom
				- mIndicatorHeight, mRect.right - 1, mRect.bottom);
		// The divider fills the one-pixel column at the right edge that the strip leaves free.
		mDividerDrawable.setBounds(mRect.right - 1, mRect.top, mRect.right,
				mRect.bottom);
	}

	private void myDraw(Canvas canvas) {
		if (this.isChecked()) {
		
		}
		// 根据是否为最后一个子元素，来决定是否绘制分割线条
		if (!isLastChild()) {
			mDividerDrawable.draw(canvas);
		}
	}

	/**
	 * Stays true when the parent is not a ViewGroup or this button is not found among its
	 * children; otherwise true only at index childCount - 1.
	 */
	private boolean isLastChild() {
		boolean isLastChild = true;
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) parent;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = vg.getChildAt(i);
				if (child == this) {
					isLastChild = (i == childCount - 1);
					break;
				}
			}
		}
		return isLastChild;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Bounds are set after super so they match the final size, and the drawables get bounds
		// only here, before any onDraw.
		myLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the divider sits on top of the button content.
		myDraw(canvas);
	}

}
