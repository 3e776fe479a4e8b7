/*
 * Drives one camera through open, preview and close, and maps the on-screen scan square onto the
 * raw preview frames. openDriver picks a camera and fixes its display rotation once, then sizes
 * the preview for each surface and clears the cached rects. startPreview and stopPreview bracket
 * the focus loop and the one-shot frame requests, and closeDriver releases the camera. The focus
 * loop is a chain: focusTask asks for auto-focus, and focusCallback re-posts focusTask after the
 * interval. Both rects are built on first use and cached until the next openDriver or closeDriver.
 */
package com.elreza.code;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera (android.hardware.Camera) for scanning: preview on the given surface, the framing
 * rect in view and in preview coordinates, and one-shot preview frames posted to the handler as
 * Constants.MSG_PREVIEW (obj the NV21 bytes, arg1/arg2 the preview width/height). While previewing
 * it auto-focuses every ScanPrefs.AUTOFOCUS_INTERVAL_MS when ScanPrefs.AUTO_FOCUS is set.
 */
public class CameraManager {
    /**
     * Bounds in view pixels for the side of the scan square, applied through
     * findDesiredDimensionInRange.
     */
    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 1080;

    private final Context context;
    /**
     * Bound to the main looper, so the focus chain runs on the main thread whichever thread calls
     * startPreview.
     */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Handler handler;
    /**
     * Guards startPreview and stopPreview against repeated calls and gates the focus task and
     * frame requests.
     */
    private boolean previewing;
    private boolean autoFocus;
    /**
     * Degrees the preview is turned for display; set only when the camera is opened, so a later
     * openDriver keeps it.
     */
    private int rotation;
    private int viewWidth, viewHeight;
    private int previewWidth, previewHeight;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Read once into a local so a setHandler(null) between the check and the send cannot
            // cause a null dereference.
            Handler target = handler;
            if (target != null && data != null) {
                // The size sent along is the one read back in openDriver, which a receiver needs
                // to interpret the NV21 bytes.
                target.obtainMessage(Constants.MSG_PREVIEW, previewWidth, previewHeight, data).sendToTarget();
            }
        }
    };

    private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Re-arms the loop whether or not focus succeeded; focusTask rechecks the flags, so
            // the chain ends after stopPreview or closeDriver.
            focusHandler.postDelayed(focusTask, ScanPrefs.AUTOFOCUS_INTERVAL_MS);
        }
    };

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing && autoFocus) {
                try {
                    camera.autoFocus(focusCallback);
                } catch (RuntimeException e) {
                    // the camera refused; the next preview start tries again
                }
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Two thirds of the side, kept within [hardMin, hardMax].
     */
    public static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Example: a 1080-wide side gives 720, inside [240, 1080]; a 300-wide side gives 200,
        // which is raised to 240.
        int dim = resolution * 2 / 3;
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    /**
     * Opens the back camera (the first camera if none faces back) and sets it up for a surface of
     * width x height pixels.
     */
    public synchronized void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        // A second call keeps the open camera and its rotation; only the surface size and
        // parameters below are redone.
        if (camera == null) {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            // With no back-facing camera, camera 0 is used.
            if (id < 0 && Camera.getNumberOfCameras() > 0) {
                id = 0;
            }
            if (id < 0) {
                throw new IOException("no camera");
            }
            Camera.getCameraInfo(id, info);
            int degrees = ScanPrefs.getInstance().getOrientation() == ScanPrefs.ORIENTATION_LANDSCAPE ? 90 : 0;
            // Example: a sensor mounted at 90 gives rotation 90 by default and (90 - 90 + 360) %
            // 360 = 0 in landscape; adding 360 keeps the value non-negative before the modulo.
            rotation = (info.orientation - degrees + 360) % 360;
            camera = Camera.open(id);
        }
        viewWidth = width;
        viewHeight = height;
        // At 90 or 270 the view's axes run across the sensor's, so width and height are swapped
        // before matching preview sizes.
        boolean swapped = rotation % 180 != 0;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(),
                swapped ? height : width, swapped ? width : height);
        // With no qualifying size the camera's current preview size stays; the size actually in
        // effect is read back below either way.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // This flag also gates the focus loop and the cancelAutoFocus call in stopPreview.
        autoFocus = ScanPrefs.AUTO_FOCUS && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (autoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flash = ScanPrefs.FRONT_LIGHT_ON ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // The flash mode is set only when supported; otherwise the camera's current mode is left.
        if (flashModes != null && flashModes.contains(flash)) {
            parameters.setFlashMode(flash);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(rotation);
        camera.setPreviewDisplay(holder);
        // Read back from the camera so it also covers the case where no size was chosen; frame
        // messages and the rect mapping use these values.
        Camera.Size actual = camera.getParameters().getPreviewSize();
        previewWidth = actual.width;
        previewHeight = actual.height;
        // Both cached rects depend on the view and preview sizes just set, so they are rebuilt on
        // next use.
        framingRect = null;
        framingRectInPreview = null;
    }

    /** The size closest to the view's shape, the largest of those up to 1920 wide. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        // Example: wanted 1920 / 1080 = 1.778; 1280x720 (diff 0) is taken first, then 1920x1080
        // replaces it as a tie within 0.01 with a larger area, 1440x1080 (diff 0.44) loses, and
        // 2560x1440 is skipped. Null when every size is wider than 1920.
        if (sizes == null || width <= 0 || height <= 0) {
            return null;
        }
        float wanted = (float) width / height;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > 1920) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - wanted);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            // Starts the focus chain; focusCallback keeps it going after each focus attempt.
            focusHandler.post(focusTask);
        }
    }

    public synchronized void stopPreview() {
        // Removed before the state check so no queued focusTask runs after this call.
        focusHandler.removeCallbacks(focusTask);
        if (camera != null && previewing) {
            if (autoFocus) {
                camera.cancelAutoFocus();
            }
            // Drops a pending one-shot request so no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // A focusTask still queued afterwards sees camera null and does nothing.
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /** Target of the MSG_PREVIEW messages; null detaches. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The next preview frame goes to the handler once. */
    public synchronized void requestPreviewFrame() {
        // Each call arms a single frame; the caller must call again for the next one.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The square scan window in view coordinates, centred and raised by 20dp, the same square that
     * ViewfinderView guesses before the camera opens; null while the camera is closed.
     */
    public synchronized Rect getFramingRect() {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        if (framingRect == null) {
            // Example: a 1080x1920 view gives min(720, 1080) = 720, left (1080 - 720) / 2 = 180,
            // and at density 3 a top of 600 - 60 = 540.
            int side = Math.min(findDesiredDimensionInRange(viewWidth, MIN_FRAME, MAX_FRAME),
                    findDesiredDimensionInRange(viewHeight, MIN_FRAME, MAX_FRAME));
            int left = (viewWidth - side) / 2;
            int top = (viewHeight - side) / 2 - (int) (context.getResources().getDisplayMetrics().density * 20);
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan window in the coordinates of the preview frames, which the camera delivers unrotated.
     */
    public synchronized Rect getFramingRectInPreview() {
        // Called while holding the same lock; synchronized methods are reentrant.
        Rect frame = getFramingRect();
        if (frame == null || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        if (framingRectInPreview == null) {
            int vw = viewWidth, vh = viewHeight, pw = previewWidth, ph = previewHeight;
            Rect r;
            // Each case turns the view rect into the sensor's axes and scales by preview over view
            // size. Example at 90 with view 1080x1920, preview 1920x1080 and frame (180, 540, 900,
            // 1260): left 540 * 1920 / 1920 = 540, top (1080 - 900) * 1080 / 1080 = 180, right
            // 1260, bottom 900.
            switch (rotation) {
                case 90:
                    r = new Rect(frame.top * pw / vh, (vw - frame.right) * ph / vw,
                            frame.bottom * pw / vh, (vw - frame.left) * ph / vw);
                    break;
                case 180:
                    r = new Rect((vw - frame.right) * pw / vw, (vh - frame.bottom) * ph / vh,
                            (vw - frame.left) * pw / vw, (vh - frame.top) * ph / vh);
                    break;
                case 270:
                    r = new Rect((vh - frame.bottom) * pw / vh, frame.left * ph / vw,
                            (vh - frame.top) * pw / vh, frame.right * ph / vw);
                    break;
                default:
                    r = new Rect(frame.left * pw / vw, frame.top * ph / vh,
                            frame.right * pw / vw, frame.bottom * ph / vh);
                    break;
            }
            // keep the window inside the frame
            r.intersect(0, 0, pw, ph);
            framingRectInPreview = r;
        }
        return framingRectInPreview;
    }
}
