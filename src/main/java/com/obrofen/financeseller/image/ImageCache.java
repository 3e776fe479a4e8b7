/*
 * A process-wide LRU cache of bitmaps keyed by string, with its limit in bytes derived from the
 * device's per-app memory class. Sizes count bitmap pixel bytes, and entries dropped without a
 * replacement are recycled.
 */
package com.obrofen.financeseller.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache extends LruCache<String, Bitmap> {
    
    /**************************
     * Fields
     **************************/
    
    private static ImageCache mCache;
    
    /**************************
     * Public API
     **************************/
    
    private ImageCache(int maxByteCount) {
        super(maxByteCount);
    }
    
    /**
     * Built once on first call; later contexts are ignored. A memory class of 48 gives 48 MB / 6 =
     * 8 MB, and 128 gives 128 MB / 4 = 32 MB.
     */
    public static ImageCache getInstance(Context mContext) {
        if (mCache == null) {
            ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
            int memClass = am.getMemoryClass();
            int maxByteCount = 1024 * 1024 * memClass / 6;
            if (memClass > 64)
                maxByteCount = 1024 * 1024 * memClass / 4;
            
            mCache = new ImageCache(maxByteCount);
        }
        
        return mCache;
    }
    
    /**************************
     * Overrides
     **************************/
    
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        int bytes = bitmap.getRowBytes() * bitmap.getHeight();
        return bytes;
    }
    
    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Eviction or removal recycles the bitmap, but replacing a key's value does not; a view
        // still holding the recycled bitmap sees isRecycled() and reloads.
        if (newValue == null)
            oldValue.recycle();
    }
}
