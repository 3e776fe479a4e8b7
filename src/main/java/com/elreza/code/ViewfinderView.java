/*
 * Overlay drawn above the camera preview. It draws a black mask until previewing starts, a dimmed
 * area around a framing rect, white corner marks, and a scan line that sweeps down inside the
 * frame. The frame comes from CameraManager; when that gives null, a centred square computed from
 * the view's own size is used instead. initResources runs on each draw but acts only the first
 * time each kind of frame is seen: it places the optional hint view below the frame and, for the
 * camera's frame, loads the scan line and sets up the scroller. While previewing, onDraw calls
 * invalidate itself, so the view keeps redrawing until stop() clears the flag. It also collects
 * zxing's possible result points in a capped list.
 */
package com.elreza.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.obrofen.financeseller.R;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the laser scanner animation.
 */
public final class ViewfinderView extends View implements ResultPointCallback {

    /**
     * Bit flags stored in finderHintLayoutState; GUEST is 1 and REAL is 16, separate bits, so both
     * can be set at once.
     */
    private static final int LAYOUT_NONE = 0;
    private static final int LAYOUT_GUEST = 1;
    private static final int LAYOUT_REAL = 16;

    private static final int CURRENT_POINT_OPACITY = 0xA0;
    /**
     * Once the list grows past this, addPossibleResultPoint cuts it back to the newest half.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    /**
     * Milliseconds for one sweep of the scan line; it is also the scroller's duration.
     */
    private static final long FINDER_INTERVAL = 2000L;

    private CameraManager cameraManager;
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultPointColor;
    /**
     * Computed on first use from the view size and then reused without recomputing.
     */
    private Rect guestFramingRect;

    private float density;
    /**
     * Converted from dp to pixels; at density 2.0, borderWidth is 2 px and borderLen is 30 px.
     */
    private int borderWidth;
    private int borderLen;

    private Drawable finderDrawable;
    /**
     * Zero means the animation clock is not running; the next drawFinderLine starts it.
     */
    private long startTime;
    private int finderHintLayoutState;
    private LinearLayout finderHintView;

    private boolean maskVisible;
    private boolean previewing;

    /**
     * addPossibleResultPoint locks this list object, so calls from the decoding side and from this
     * class share one lock.
     */
    private List<ResultPoint> possibleResultPoints;
    private List<ResultPoint> lastPossibleResultPoints;

    /**
     * The whole view in local coordinates, reset in onLayout and filled by the black mask.
     */
    private Rect rect;
    private DecorScroller scroller;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = null;
        // Both colours are ARGB; the mask is black at 0x60 alpha, which lets the preview show
        // through.
        maskColor = Color.parseColor("#60000000");
        resultPointColor = Color.parseColor("#c0ffff00");
        density = context.getResources().getDisplayMetrics().density;
        borderWidth = (int) (1 * density);
        borderLen = (int) (15 * density);
        rect = new Rect();
        // drawFinderLine drives the scroller by hand, passing it the elapsed time rather than
        // letting it follow its own clock.
        scroller = new DecorScroller(getContext(), new AccelerateDecelerateInterpolator());
    }

    public void attachCameraManager(CameraManager manager) {
        this.cameraManager = manager;
    }

    public void attachFinderHintView(LinearLayout finderHintView) {
        // Resetting the state makes the next draw position the newly attached hint view again.
        this.finderHintLayoutState = LAYOUT_NONE;
        this.finderHintView = finderHintView;;
    }

    /**
     * Shows the black mask, stops the animation loop and resets the scan line clock so the next
     * sweep starts from the top.
     */
    public void start() {
        showMask();
        previewing = false;
        startTime = 0;
        invalidate();
    }

    public void previewing() {
        hideMask();
        previewing = true;
        invalidate();
    }

    public void stop() {
        previewing = false;
        invalidate();
    }

    private void showMask() {
        maskVisible = true;
    }

    private void hideMask() {
        maskVisible = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the size only, since drawing is in view coordinates.
        rect.set(0, 0, right - left, bottom - top);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawMask(canvas);
        Rect frame = null, previewFrame = null;
        if (cameraManager != null) {
            frame = cameraManager.getFramingRect();
            previewFrame = cameraManager.getFramingRectInPreview();
        }
        if (frame == null) {
            frame = guestFramingRect();
            // Uses the fallback square while the camera gives no frame, for example before the
            // driver opens.
            initResources(frame, true);
        } else {
            initResources(frame, false);
        }

        // draw border.
        drawBorder(canvas, frame);

        if (previewing) {
            drawFinderLine(canvas, frame);
            drawPoints(canvas, frame, previewFrame);
            // Requesting a redraw from inside onDraw is what animates the scan line; the loop ends
            // when previewing becomes false.
            invalidate();
        }
    }

    /*
     * draw mask to hide.
     */
    private void drawMask(Canvas canvas) {
        if (maskVisible) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(rect, paint);
        }
    }

    private void initResources(Rect frame, boolean isGuestFramingRect) {
        if (isGuestFramingRect) {
            // The bit ensures the hint view is moved only once for the fallback frame and once
            // more for the camera frame.
            if ((finderHintLayoutState & LAYOUT_GUEST) != LAYOUT_GUEST) {
                finderHintLayoutState |= LAYOUT_GUEST;
                if (finderHintView != null) {
                    finderHintView.setVisibility(View.VISIBLE);
                    // The hint's top padding equals frame.bottom, so its content starts below the
                    // frame; a frame ending at 800 px gives 800 px padding.
                    int marginTop = frame.bottom;
                    finderHintView.setPadding(finderHintView.getPaddingLeft(), marginTop, finderHintView.getPaddingRight(),
                            finderHintView.getPaddingBottom());
                    finderHintView.requestLayout();
                    finderHintView.invalidate();
                }
            }
        } else {
            if ((finderHintLayoutState & LAYOUT_REAL) != LAYOUT_REAL) {
                finderHintLayoutState |= LAYOUT_REAL;
                if (finderHintView != null) {
                    finderHintView.setVisibility(View.VISIBLE);
                    int marginTop = frame.bottom;
                    finderHintView.setPadding(finderHintView.getPaddingLeft(), marginTop,
                            finderHintView.getPaddingRight(), finderHintView.getPaddingBottom());
                    finderHintView.requestLayout();
                    finderHintView.invalidate();
                }

                // The drawable is loaded once, so its width stays that of the first real frame
                // even if the frame changes later.
                if (finderDrawable == null) {
                    finderDrawable = getResources().getDrawable(R.drawable.icon_2weima_scanline);
                    int finderHeight = finderDrawable.getIntrinsicHeight();
                    finderDrawable.setBounds(0, 0, frame.width(), finderHeight);
                    // A drawable 10 px tall over a 600 px frame gives 610, so the line travels
                    // from fully above the frame to its bottom edge.
                    int distance = finderHeight + frame.height();
                    // scroll the line from above the frame down past its bottom edge
                    scroller.startScroll(0, 0, 0, distance, (int) FINDER_INTERVAL);
                }
            }
        }
    }

    private void drawBorder(Canvas canvas, Rect frame) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        // Four bands cover everything outside the frame; the +1 on right and bottom leaves the
        // edge pixels undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // draw border
        paint.setColor(Color.parseColor("#ffffffff"));
        // Each corner gets two bars of length borderLen and thickness borderWidth, forming an L
        // shape.
        canvas.drawRect(frame.left, frame.top, frame.left + borderLen, frame.top + borderWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + borderWidth, frame.top + borderLen, paint);
        canvas.drawRect(frame.right - borderLen, frame.top, frame.right, frame.top + borderWidth, paint);
        canvas.drawRect(frame.right - borderWidth, frame.top, frame.right, frame.top + borderLen, paint);
        canvas.drawRect(frame.left, frame.bottom - borderLen, frame.left + borderWidth, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - borderWidth, frame.left + borderLen, frame.bottom, paint);
        canvas.drawRect(frame.right - borderLen, frame.bottom - borderWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - borderWidth, frame.bottom - borderLen, frame.right, frame.bottom, paint);
    }

    private void drawFinderLine(Canvas canvas, Rect frame) {
        if (finderDrawable != null) {
            long elapsed = 0;
            long currTime = System.currentTimeMillis();
            // The first call only starts the clock and draws with distance 0.
            if (startTime <= 0) {
                startTime = currTime;
            } else {
                elapsed = currTime - startTime;
            }
            int distance = 0;
            if (elapsed > 0) {
                // keep startTime close to now so the elapsed time stays small
                if (elapsed > FINDER_INTERVAL * 10) {
                    // Moves startTime forward by whole sweeps: at an elapsed 20500 ms (more than
                    // 20000), startTime becomes now minus 500, so the position is unchanged.
                    startTime = currTime - elapsed % FINDER_INTERVAL;
                }
                // Reduces time to the position within one sweep, for example 4500 ms gives 500 ms.
                elapsed %= FINDER_INTERVAL;
                scroller.computeScrollOffset((int) elapsed);
                distance = scroller.getCurrY();
            }
            canvas.save();
            // Clipping to the frame hides the line while it is above the frame top.
            canvas.clipRect(frame.left, frame.top, frame.right, frame.bottom);
            // The y offset is frame.top minus the drawable height plus distance; at 0 the line
            // lies just above the frame, and at full distance its top reaches frame.bottom.
            canvas.translate(frame.left, frame.top - finderDrawable.getIntrinsicHeight() + distance);
            finderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawPoints(Canvas canvas, Rect frame, Rect previewFrame) {
    }

    /**
     * Recycles any stored result bitmap, clears the reference and redraws.
     */
    public void drawViewfinder() {
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    private Rect guestFramingRect() {
        if (guestFramingRect == null) {
            Point display = new Point(getWidth(), getHeight());
            // Each side of the view is passed through CameraManager.findDesiredDimensionInRange
            // with the bounds 240 and 1080.
            int width = CameraManager.findDesiredDimensionInRange(display.x, 240, 1080);
            int height = CameraManager.findDesiredDimensionInRange(display.y, 240, 1080);

            // The smaller side is used for both, so the frame is square.
            width = Math.min(width, height);
            height = width;

            int leftOffset = (display.x - width) / 2;
            int upOffset = (int) (density * 20);
            // Centred, then lifted 20 dp; in a 1080×1920 view at density 2 with a side of 600,
            // left is 240 and top is (1920−600)/2−40 = 620.
            int topOffset = (display.y - height) / 2 - upOffset;
            guestFramingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return guestFramingRect;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // When a 21st point arrives, the 11 oldest are removed and the newest 10 remain.
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // zxing calls this while it searches for a code; each point goes into the same capped
        // list.
        addPossibleResultPoint(point);
    }

}
