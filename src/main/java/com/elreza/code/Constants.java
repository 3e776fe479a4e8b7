package com.elreza.code;

public class Constants {

    /**
     * Payload type codes sit in the 2000 range, apart from the 1000-range message codes below.
     */
    public static final int TYPE_TEXT = 2001;
    public static final int TYPE_URI_INTERNAL = 2002;
    public static final int TYPE_URI_EXTERNAL = 2003;

    /**
     * Values of Message.what for the scan handler; every code must stay distinct.
     */
    public static final int MSG_PREVIEW = 1001;
    public static final int MSG_DECODE = 1002;
    public static final int MSG_DECODE_SUCCEEDED = 1003;
    public static final int MSG_DECODE_FAILED = 1004;

    public static final int MSG_INIT_CAMERA = 1005;
    public static final int MSG_CAMERA_PREVIEWING = 1006;

    public static final int MSG_QUIT = 1100;

    /**
     * Key passed to the decoding thread bitmap representation of the barcode
     * being scanned, for display.
     */
    public static final String KEY_BARCODE_BITMAP = "barcode_bitmap";

    /**
     * Key passed to the decoding thread bitmap scale factor, for display.
     */
    public static final String KEY_BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

}
