/*
 * Shows a bitmap for a URL string, taking it from the application's shared ImageCache, from a
 * drawable resource named after the URL's file name, from a downscaled local file, or from an
 * ImageRequest whose callbacks this class implements. Each load entry point sets mode flags
 * (asset, qutu, comment, round, mask, sdcard) and then goes through setUrl and reload, which
 * choose the source. setDefaultImage shows a placeholder picked by usedWhere until a bitmap
 * arrives. mRequest is non-null only while a request is outstanding, and the view tag holds the
 * latest requested URL so callbacks for older URLs do not replace the image. onDraw re-checks the
 * cache on each draw and reloads when the cached bitmap is gone or recycled, unless paused or
 * after a failure.
 */
package com.obrofen.financeseller.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.FileUtils;
import com.obrofen.financeseller.utils.MyApplication;

public class AsyncImageView extends ImageView implements ImageRequest.ImageRequestCallback {
    
    private static final String LOG_TAG = AsyncImageView.class.getSimpleName();
    
    /**************************
     * Fields
     **************************/
    
    protected String mUrl;
    
    protected OnImageViewLoadListener mOnImageViewLoadListener;
    
    protected boolean mPaused;
    
    protected Bitmap  mBitmap;
    
    protected ImageRequest mRequest;
    /**
     * When true, onDraw skips its per-draw cache check and automatic reload.
     */
    public boolean isScaleImage = false;
    private Paint paint;
    protected boolean isReadAsset;//是否读取asset目录
    protected boolean isQutu;//是否去图
    /**
     * Set by loadMaskImage; makes onDraw paint maskColor over the area outside an inscribed oval.
     */
    private boolean isMask = false;
    private Bitmap mSrcB;
    private Bitmap mDstB;
    private PorterDuffXfermode xmode;
    private int maskColor = 0xffffffff;
    protected boolean isCmt;
    protected boolean isRound;
    /**
     * Set after a failed request so onDraw does not retry on every frame; cleared by a successful
     * load or a new loadUrl.
     */
    protected boolean noReload;
    /**
     * Once loadSdCardImage has run, reload decodes the local file again instead of starting a
     * request; no shown code sets this back to false, and width and height keep the target size.
     */
    private boolean isSdcardSuo = false;
    private int width;
    private int height;
    /**
     * Selects the placeholder style in setDefaultImage: 0 default image on light grey, 1 no image,
     * 2 the "test" drawable, 3 default image on transparent, 4 leaves the view unchanged, and 5
     * default image with 10dp padding.
     */
    private int usedWhere = 0;
    
    public void setUsedWhere(int usedWhere) {
        this.usedWhere = usedWhere;
    }
    
    public interface OnImageViewLoadListener {
        
        /**
         * Called when URL image loading was started
         */
        public void onLoadingStarted(AsyncImageView view);
        
        /**
         * Called when load URL image failed
         */
        public void onLoadingFailed(AsyncImageView view, Throwable error);
        
        /**
         * Called when URL image was successfully loaded and displayed
         */
        public void onLoadingEnded(AsyncImageView view, Bitmap bitmap, String Url);
        
        /**
         * Called when loading failed
         */
        public void onLoadingFailed();
    }
    
    /**************************
     * Public API
     **************************/
    
    public AsyncImageView(Context context) {
        this(context, null);
    }
    
    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeDefaultValues();
    }
    
    private void initializeDefaultValues() {
        mPaused = false;
    }
    
    /**
     * True exactly while a request is outstanding; every request callback clears mRequest.
     */
    public boolean isLoading() {
        return mRequest != null;
    }
    
    public boolean isLoaded() {
        return mRequest == null && mBitmap != null;
    }
    
    public void setPaused(boolean paused) {
        if (mPaused != paused) {
            mPaused = paused;
        }
    }
    
    public void reload() {
        reload(false);
    }

    /**
     * Does nothing while a request runs or when there is no URL. Order of sources: the cache
     * (skipped when force is true), the local-file decode, a drawable resource, and finally a
     * network request.
     */
    public void reload(boolean force) {
        if (mRequest == null && mUrl != null) {
            mBitmap = null;
            
            if (!force)
                mBitmap = ((MyApplication) getContext().getApplicationContext()).getImageCache().get(mUrl);
            
            if (mBitmap != null)
                setImageBitmap();
            else{
                if(isSdcardSuo){
                    loadSdCardImage(mUrl, width, height);
                }else{
                    if(!this.isLoadFromDrawable(mUrl)){
                        // The placeholder is shown before the request starts so the view does not
                        // keep an old image while loading.
                        setDefaultImage();
                        mRequest = new ImageRequest(mUrl, this);
                        mRequest.load(getContext(),isReadAsset, isQutu,isCmt,isRound);// 不需要重复set
                    }
                }
            }
        }
    }
    
    public void stopLoading() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
    
    public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
        mOnImageViewLoadListener = listener;
    }
    
    
    /**************************
     * Implementation
     **************************/
    protected void setUrl(String url) {
        Log.d("seller","url:  "+url);
        // URLs containing "sessionid" skip the cache and the same-URL shortcut and always start a
        // new request, also clearing the paused and no-reload flags.
        if(!TextUtils.isEmpty(url) && url.contains("sessionid")){
            mPaused = false;
            noReload = false;
            mUrl = url;
            mRequest = new ImageRequest(mUrl, this);
            mRequest.load(getContext(),this.isReadAsset, this.isQutu,this.isCmt,this.isRound);
        }else if (mBitmap != null && !mBitmap.isRecycled() && url != null && url.equals(mUrl)) {
            setImageBitmap();
        } else {
            stopLoading();
            
            mUrl = url;
            
            if (TextUtils.isEmpty(mUrl)) {
                mBitmap = null;
                setDefaultImage();
            } else {
                // While paused only the cache is consulted and no request is started; a cache miss
                // shows the placeholder.
                if (!mPaused)
                    reload();
                else {
                    mBitmap = ((MyApplication) getContext().getApplicationContext()).getImageCache().get(mUrl);
                    if (mBitmap != null)
                        setImageBitmap();
                    else
                        setDefaultImage();
                }
            }
        }
    }
    
    public void loadUrl(String url) {
        noReload = false;
        // The tag is set before loading so the request callbacks can tell whether their URL is
        // still the one wanted.
        setTag(url);
        setUrl(url);
    }

    public void loadUrl(boolean isReadAsset,String url) {
        this.isReadAsset=isReadAsset;
        loadUrl(url);
    }
    
    public void loadDrawableUrl(String url) {
        if (!this.isLoadFromDrawable(url)){
            loadUrl(url);
        }
    }
    
    public void loadRoundUrl(String url) {
        this.isRound = true;
        usedWhere = 3;//设置圆头像
        if (url != null){
            int b = url.lastIndexOf("/");//文件夹
            if(b > 0){
                url = url.substring(0, b+1) + ":round"+url.substring(b);
            }
            loadUrl(url);
        }
    }


    public void loadUrlNoImage(String url){
        this.isQutu=true;
        loadUrl(url);
    }
    
    public void loadMaskImage(String url, int color) {
        isMask = true;
        maskColor = color;
        // Clearing the source bitmap makes the next onDraw rebuild the mask rectangle in the new
        // color.
        mSrcB = null;
        loadUrl(url);
    }
    
    public void loadMaskImage(String url, int color,boolean isSdcard, int width, int height) {
        isMask = true;
        maskColor = color;
        mSrcB = null;
        loadSdCardImage(url,width,height);
    }
    
    public void loadCmtImage(String url){
        this.isCmt = true;
        loadUrl(url);
    }
    
    public void loadSdCardImage(String url, int width, int height){
        this.isSdcardSuo = true;
        this.width = width;
        this.height = height;
        // Empty paths and paths starting with "addimg" get the placeholder and no decode.
        if(TextUtils.isEmpty(url)||url.startsWith("addimg")){
            mBitmap = null;
            setDefaultImage();
        }else{
            // The "**suolue**" marker tags the cache key of a downscaled file; it is stripped to
            // get the path and appended again when caching, so reload can pass mUrl straight back
            // here.
            url = url.replace("**suolue**", "");
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the dimensions without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int w = options.outWidth;
                // The sample size is the smaller integer ratio, keeping both sides at or above the
                // target: 4000x3000 to 200x200 gives 20 and 15, so 15, decoding about 266x200
                // before the thumbnail crops to 200x200. A zero target size throws
                // ArithmeticException, which the catch turns into the placeholder.
                int beWidth = w / width;
                int beHeight = h / height;
                int be = 1;
                if(beWidth < beHeight){
                    be = beWidth;
                }else{
                    be = beHeight;
                }
                if(be <= 0)
                    be = 1;
                options.inSampleSize = be;//设置缩放比例　
                mBitmap = BitmapFactory.decodeFile(url, options);
                // The center-cropped thumbnail replaces the intermediate bitmap, which
                // OPTIONS_RECYCLE_INPUT recycles.
                mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, width,height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                if(mBitmap != null){
                    ((MyApplication) ((Activity) getContext()).getApplication()).getImageCache().put(url+"**suolue**", mBitmap);
                    setImageBitmap();
                    this.mUrl = url+"**suolue**";
                }
            }catch(Exception e){
                mBitmap = null;
                setDefaultImage();
            }
        }
    }

    /**
     * Strips the extension at the first dot of the file name, e.g. ".../icon_home.png" gives
     * "icon_home", and looks it up as a drawable in this package. On a match the bitmap is cached
     * under the full URL, shown and true returned; a failed name lookup or getIdentifier returning
     * 0 gives false.
     */
    private boolean isLoadFromDrawable(String url){
    	boolean isSuc = false;
        if(url != null){
            String name = "";
			try {
				name = FileUtils.getInstance().getFileName(url);
				int index = name.indexOf(".");
				if(index>0){
					name = name.substring(0, index);
				}
			} catch (Exception e) {
				name = "";
			}
            int id = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if(id != 0){
                mBitmap = BitmapFactory.decodeResource(getResources(), id);//需要放小图
                if(mBitmap != null){
                    ((MyApplication) ((Activity) getContext()).getApplication()).getImageCache().put(url, mBitmap);
                    setImageBitmap();
                    this.mUrl = url;
                    setTag(url);
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }
    
    protected void setImageBitmap() {
        // The usedWhere 5 placeholder adds padding, which is removed once a real bitmap is shown.
        if (usedWhere == 5){
            setPadding(0, 0, 0, 0);
        }
        setImageBitmap(mBitmap);
    }
    
    protected void setDefaultImage() {
        // Acts only when no bitmap is held, so a loaded image is never replaced by a placeholder.
        if(mBitmap == null)
        switch(usedWhere){
        case 5:
            this.setBackgroundColor(0xfff8f8f8);
            int padding = Config.convertDipOrPx(getContext(),10);
            this.setPadding(padding, padding, padding, padding);
            try{
                setImageResource(R.drawable.morentupian);
            }catch(NoSuchMethodError r){
            }
            break;
        case 4:
            
            break;
        case 2:
            this.setBackgroundColor(0xfff8f8f8);
            int resId = getResources().getIdentifier("test", "drawable", getContext().getPackageName());
            setImageResource(resId);
            break;
        case 3:
            this.setBackgroundColor(0x00000000);
            try{
                setImageResource(R.drawable.morentupian);
            }catch(NoSuchMethodError r){
            }
            break;
        case 1:
            
            setImageDrawable(null);
            
            break;
        case 0:
            this.setBackgroundColor(0xfff8f8f8);
            try{
                setImageResource(R.drawable.morentupian);
            }catch(NoSuchMethodError r){
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        
        // Only the URL is saved; restoring calls setUrl, which reloads from the cache or the
        // network.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.url = mUrl;
        
        return ss;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setTag(ss.url);
        setUrl(ss.url);
    }
    
    /**************************
     * ImageRequestCallback
     **************************/
    
    @Override
    public void onImageRequestStarted(ImageRequest request) {
        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingStarted(this);
    }
    
    @Override
    public void onImageRequestFailed(ImageRequest request, Throwable throwable, String url) {
        // The generic failure callback always fires; the one carrying the view fires only if the
        // tag still matches the failed URL. noReload stops onDraw from retrying.
        mRequest = null;
        
        String tag = (String) getTag();
        
        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingFailed();
        
        if (tag != null && tag.equals(url) && mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingFailed(this, throwable);
        
        noReload = true;
    }
    
    @Override
    public void onImageRequestEnded(ImageRequest request, Bitmap image, String url) {
        // The bitmap is kept even for a stale URL but displayed and reported only when the tag
        // still matches.
        mBitmap = image;
        
        String tag = (String) getTag();
        
        if (tag != null && tag.equals(url)) {
            setImageBitmap();
            if (mOnImageViewLoadListener != null)
                mOnImageViewLoadListener.onLoadingEnded(this, image, url);
        }
        
        mRequest = null;
        noReload = false;
    }
    
    @Override
    public void onImageRequestCancelled(ImageRequest request) {
        // Cancellation is reported to the listener as a failure with a null error.
        mRequest = null;
        
        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingFailed(this, null);
    }
    
    /**
     * Parcels the URL after the superclass state; the reading constructor takes fields back in the
     * same order.
     */
    static class SavedState extends View.BaseSavedState {
        String url;
        
        SavedState(Parcelable superState) {
            super(superState);
        }
        
        private SavedState(Parcel in) {
            super(in);
            url = in.readString();
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(url);
        }
        
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isScaleImage) {
            Bitmap b = null;
            try {
                // Any context that is not an Activity throws ClassCastException here; b then stays
                // null, so the placeholder and a reload attempt follow.
                ImageCache imageCache = ((MyApplication) ((Activity) getContext()).getApplication()).getImageCache();
                if (!TextUtils.isEmpty(mUrl)) {
                    b = imageCache.get(mUrl);
                }
            } catch (ClassCastException classCast) {
                
            }
            if (b == null || b.isRecycled()) {
                mBitmap = null;
                setDefaultImage();
                // reload's own guard means no second request starts while one is outstanding.
                if (!mPaused && !noReload)
                    reload(false);// 重新加载瞬间是空白
            }
        }
        try{
            super.onDraw(canvas);
        }catch (Exception e) {
            
        }
        if (isMask) {
            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(false);
            }
            
            // The mask bitmaps are built lazily at the view's current size and reused on later
            // draws.
            if (mSrcB == null) {
                mSrcB = makeSrc(getWidth(), getHeight());
            }
            
            if (mDstB == null) {
                mDstB = makeDst(getWidth(), getHeight());
            }
            
            if (xmode == null) {
                xmode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
            }
            
            // In an offscreen layer the oval is drawn, then the maskColor rectangle with XOR:
            // inside the oval both are opaque and cancel out, outside only the rectangle remains,
            // so the image shows through the oval and the corners are covered in maskColor.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(mDstB, 0, 0, paint);
            paint.setXfermode(xmode);
            canvas.drawBitmap(mSrcB, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
        
    }
    
    private Bitmap makeDst(int w, int h) {
        // Only the oval's coverage matters; under XOR its color never reaches the screen.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 图片的宽高
        Canvas c = new Canvas(bm);
        
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xffffcc44);
        c.drawOval(new RectF(0, 0, w, h), p);
        return bm;
    }
    
    // create a bitmap with a rect, used for the "src" image
    private Bitmap makeSrc(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(maskColor);
        c.drawRect(0, 0, w, h, p);
        return bm;
    }
}
