/*
 * load starts one ImageLoader and keeps its Future. Each loader callback is forwarded only while
 * callback is non-null. cancel interrupts the Future, then clears callback, so events the loader
 * raises later are dropped. Calling cancel before load has nothing to interrupt and only sends the
 * cancelled event.
 */
package com.obrofen.financeseller.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * One image load for a view: runs ImageLoader and passes its callbacks on as ImageRequestCallback.
 */
public class ImageRequest {

    public interface ImageRequestCallback {
        void onImageRequestStarted(ImageRequest request);

        void onImageRequestFailed(ImageRequest request, Throwable throwable, String url);

        void onImageRequestEnded(ImageRequest request, Bitmap image, String url);

        void onImageRequestCancelled(ImageRequest request);
    }

    private final String url;
    /**
     * Not final: cancel sets it to null to cut off forwarding.
     */
    private ImageRequestCallback callback;
    /**
     * Null until load runs. A second load overwrites it, so cancel reaches only the latest load.
     */
    private Future<?> future;

    public ImageRequest(String url, ImageRequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void load(Context context, boolean isReadAsset, boolean isQutu, boolean isCmt, boolean isRound) {
        future = new ImageLoader(context).loadImage(url, new ImageLoader.ImageLoaderCallback() {
            @Override
            public void onImageLoadingStarted(ImageLoader imageLoader) {
                if (callback != null) {
                    callback.onImageRequestStarted(ImageRequest.this);
                }
            }

            @Override
            public void onImageLoadingFailed(ImageLoader imageLoader, Throwable reason, String imageUrl) {
                if (callback != null) {
                    callback.onImageRequestFailed(ImageRequest.this, reason, imageUrl);
                }
            }

            @Override
            public void onImageLoadingEnded(ImageLoader imageLoader, Bitmap bitmap, String imageUrl) {
                if (callback != null) {
                    callback.onImageRequestEnded(ImageRequest.this, bitmap, imageUrl);
                }
            }
        }, isReadAsset, isQutu, isCmt, isRound);
    }

    /** Stops the load; the callback hears only onImageRequestCancelled from now on. */
    public void cancel() {
        if (future != null) {
            // true interrupts the loading thread if the task is already running.
            future.cancel(true);
        }
        // The field is cleared before notifying, so the forwarders above ignore any late loader
        // event. A second cancel finds null and notifies no one.
        ImageRequestCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onImageRequestCancelled(this);
        }
    }
}
