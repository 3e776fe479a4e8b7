/*
 * Draws one horizontal dashed line along the top edge of the view. Dash length and gap come either
 * from dip values passed to the code constructor or from styled XML attributes. initPaint turns
 * them into a DashPathEffect on the shared paint, and each setter re-runs it so a new value
 * replaces the old effect.
 */
package com.obrofen.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;

public class DashedLine extends View {
	private Paint paint;
	private Path path;
	
	private Context mContext;

	/** 绘制线段的宽度 */
	private int lineWidth;
	/** 绘制线段之间的空隙 */
	private int lineSpace;

	/**
	 *
	 * @param context
	 * @param width 虚线线段的长度 单位dip
	 * @param space 虚线线段的间距 单位dip
	 * @param color 虚线线段的颜色
	 */
	public DashedLine(Context context,int width,int space,int color){
		super(context);
		mContext = context;
		// Length and gap arrive in dip and are converted to pixels here; the stroke width below is
		// a fixed 3 pixels.
		lineWidth = Config.convertDipOrPx(context, width);
		lineSpace = Config.convertDipOrPx(context, space);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setColor(color);
		initPaint();
	}
	
	/**
	 * 此方式所创建的DashedLine，绘制线段的色彩，宽度，线段之间的空隙都由attr.xml文件调节
	 * @param context
	 * @param attrs
	 */
	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.DashedLine);
		// Attributes are read by raw index within R.styleable.DashedLine: 0 is the color, 2 the
		// dash length and 1 the gap. Defaults are 0xffe1e1e1 and 4 pixels.
		int lineColor = array.getColor(0, 0xffe1e1e1);
		lineWidth = array.getDimensionPixelSize(2, 4);
		lineSpace = array.getDimensionPixelSize(1, 4);
		// The TypedArray is recycled only after every value has been read; it must not be used
		// afterward.
		array.recycle();

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setColor(lineColor);
		initPaint();

	}

	/**
	 * 初始化虚线样式
	 */
	private void initPaint(){
		// The interval array alternates on and off lengths, written twice: with 4 and 4 the
		// pattern is a 4 px dash, then a 4 px gap. A phase of 1 shifts the pattern's start by one
		// pixel.
		PathEffect effects = new DashPathEffect(new float[] { lineWidth, lineSpace,lineWidth, lineSpace }, 1);
		paint.setPathEffect(effects);
	}

	/**
	 * 设置虚线线段的长度 单位dip
	 */
	public void setLinedWidth(int dpWidth){
		lineWidth = Config.convertDipOrPx(mContext, dpWidth);
		initPaint();
	}

	/**
	 * 设置虚线线段的间距 单位dip
	 */
	public void setLinedSpace(int dpSpace){
		lineSpace = Config.convertDipOrPx(mContext, dpSpace);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The path object is created once and rebuilt from the current width on each draw.
		if (path == null) {
			path = new Path();
		}
		path.reset();
		// The line runs from x 0 to the current width at y 0, so the number of dashes follows the
		// view's width.
		path.moveTo(0, 0);
		path.lineTo(this.getWidth(), 0);
		canvas.drawPath(path, paint);
	}

}
