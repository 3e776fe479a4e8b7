package com.elreza.code;

public class ScanPrefs {


    /**
     * Decode QR data.
     */
    public static final boolean DECODE_QR = true;

    /**
     * Decode DataMatrix data.
     */
    public static final boolean DECODE_DATA_MATRIX = false;

    /**
     * Decode 1D data.
     */
    public static final boolean DECODE_1D = false;

    /**
     * This is the only non-final flag here, so it is global mutable state.
     */
    public static boolean FRONT_LIGHT_ON = false;

    /**
     * Enable auto-focus.
     */
    public static final boolean AUTO_FOCUS = true;

    /**
     * Disable continuous auto-focus.
     */
    public static final boolean DISABLE_CONTINUOUS_FOCUS = true;

    /**
     * If true, we invert the black and white pixels in the barcode image
     * before decoding.
     */
    public static final boolean REVERSE_IMAGE = false;

    /**
     * True if the viewfinder should show a dot in the center instead of a
     * rectangle.
     */
    public static final boolean VIEW_FINDER_POINT = false;

    public static final boolean ZOOM = false;

    public static final boolean INVERT_SCAN = false;

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private static ScanPrefs sInstance = null;

    private ScanPrefs() {
    }

    /**
     * Created on first call; the method is not synchronized.
     */
    public static ScanPrefs getInstance() {
        if (sInstance == null) {
            ScanPrefs scanPrefs = new ScanPrefs();
            sInstance = scanPrefs;
        }
        return sInstance;
    }

    /**
     * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. setOrientation does not check the
     * value.
     */
    private int orientation = ORIENTATION_PORTRAIT;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * The delay to use when auto-focusing.
     */
    public static final long AUTOFOCUS_INTERVAL_MS = 2000L;
}
