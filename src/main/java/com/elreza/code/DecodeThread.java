package com.elreza.code;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Decodes preview frames on its own looper thread with zxing: the part of the NV21 frame inside
 * the camera's framing rect goes through a PlanarYUVLuminanceSource and HybridBinarizer to a
 * MultiFormatReader. Each frame answers the handler with Constants.MSG_DECODE_SUCCEEDED (obj the
 * Result) or Constants.MSG_DECODE_FAILED.
 */
public class DecodeThread extends Thread {
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler decodeHandler;
    private volatile Handler handler;

    /**
     * @param formats the formats to look for; null takes the ones ScanPrefs enables
     * @param characterSet the text encoding hint, or null
     * @param resultPointCallback told of possible result points while decoding, or null
     */
    public DecodeThread(CameraManager cameraManager, Collection<BarcodeFormat> formats, String characterSet,
            ResultPointCallback resultPointCallback) {
        super("DecodeThread");
        this.cameraManager = cameraManager;
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            if (ScanPrefs.DECODE_1D) {
                formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                        BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                        BarcodeFormat.ITF, BarcodeFormat.CODABAR));
            }
            if (ScanPrefs.DECODE_QR) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            if (ScanPrefs.DECODE_DATA_MATRIX) {
                formats.add(BarcodeFormat.DATA_MATRIX);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
        reader.setHints(hints);
    }

    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == Constants.MSG_DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == Constants.MSG_QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    /** Where the results go; null drops them. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Queues one NV21 frame of width x height for decoding. */
    public void handleDecode(byte[] data, int width, int height) {
        Handler target = readyHandler();
        if (target != null) {
            target.obtainMessage(Constants.MSG_DECODE, width, height, data).sendToTarget();
        }
    }

    /** Stops the thread after the frame being decoded, if any. */
    public void quit() {
        Handler target = readyHandler();
        if (target != null) {
            target.sendEmptyMessage(Constants.MSG_QUIT);
        }
    }

    private Handler readyHandler() {
        try {
            ready.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return decodeHandler;
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        Rect frame = cameraManager.getFramingRectInPreview();
        Rect rect = frame == null || frame.isEmpty() ? new Rect(0, 0, width, height) : new Rect(frame);
        rect.intersect(0, 0, width, height);
        if (data != null && !rect.isEmpty() && data.length >= width * height) {
            LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height(), false);
            if (ScanPrefs.REVERSE_IMAGE) {
                source = source.invert();
            }
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // nothing found in this frame
            } finally {
                reader.reset();
            }
        }
        Handler target = handler;
        if (target != null) {
            if (result != null) {
                Message.obtain(target, Constants.MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(target, Constants.MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
