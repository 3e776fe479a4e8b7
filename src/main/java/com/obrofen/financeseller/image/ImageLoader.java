package com.obrofen.financeseller.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.FileUtils;
import com.obrofen.financeseller.utils.MyApplication;
import com.obrofen.financeseller.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ImageLoader {

	private static final String LOG_TAG = ImageLoader.class.getSimpleName();

	private Context context;

	private ArrayList<String> fileLock;

	public static final int ALL = 1;
	/***
	 * 圆角上
	 */
	public static final int TOP = 2;
	/***
	 * 圆角左
	 */
	public static final int LEFT = 3;
	/***
	 * 圆角右
	 */
	public static final int RIGHT = 4;
	/***
	 * 圆角下
	 */
	public static final int BOTTOM = 5;

	/* message value of what */

	private static final int ON_START = 256;

	private static final int ON_FAIL = 257;

	private static final int ON_END = 258;

	/* image loader callback interface */

	public interface ImageLoaderCallback {
		public void onImageLoadingStarted(ImageLoader imageLoader);

		public void onImageLoadingFailed(ImageLoader imageLoader, Throwable reason, String imageUrl);

		public void onImageLoadingEnded(ImageLoader imageLoader, Bitmap bitmap, String imageUrl);
	}

	/* shared members of image loader */

	private static BitmapFactory.Options sDefaultOptions;

	private static AssetManager sAssetManager;

	private static ImageCache sImageCache;

	private static ExecutorService sExecutor;

	@SuppressWarnings("deprecation")
	public ImageLoader(Context context) {
		this.context = context;
		// The shared statics are filled only once, from the first context; the asset manager is
		// replaced by every new loader.
		if (sImageCache == null)
			sImageCache = ((MyApplication) context.getApplicationContext()).getImageCache();
		if (sExecutor == null)
			sExecutor = ((MyApplication) context.getApplicationContext()).getExecutor();
		if (sDefaultOptions == null) {
			sDefaultOptions = new BitmapFactory.Options();
			sDefaultOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			sDefaultOptions.inDither = true;
			// With inScaled false the density values set below do not resize decoded bitmaps.
			sDefaultOptions.inScaled = false;
			sDefaultOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			sDefaultOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		}
		fileLock = ((MyApplication) context.getApplicationContext()).getFileLock();
		sAssetManager = context.getAssets();
	}

	/**
	 * @param imageUrl
	 *            图片url
	 * @param cb
	 * @param isReadAsset
	 *            是否从asset 读取
	 * @param isQutu
	 *            unused
	 * @param isCmt
	 *            unused
	 * @param isRound
	 *            is round transform image
	 * @return the cancle interface of the load task
	 */
	public Future<?> loadImage(String imageUrl, ImageLoaderCallback cb, boolean isReadAsset, boolean isQutu,
			boolean isCmt, boolean isRound) {
		return sExecutor.submit(new ImageFetcher(imageUrl, cb, isReadAsset, isQutu, isCmt, isRound));
	}

	/***
	 * 图片圆角处理
	 * 
	 * @param type
	 *            需要圆角的方位
	 * @param bitmap
	 *            处理的原始图片
	 * @param roundPx
	 *            边角半径
	 * @return 处理后图片
	 */
	public Bitmap fillet(int type, Bitmap bitmap, int roundPx) {
		// Always produces a 60dp square ARGB_4444 bitmap whatever the input size. On success the
		// input is recycled and the new bitmap returned; on any exception the input is returned
		// unchanged.
		Bitmap output = null, source = null;
		try {
			int w = Config.convertDipOrPx(context, 60), h = Config.convertDipOrPx(context, 60);
			source = Bitmap.createScaledBitmap(bitmap, w, h, true);
			output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(output);
			canvas.drawARGB(0, 0, 0, 0);

			final int color = 0xff000000;
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			if (TOP == type)
				clipTop(canvas, paint, roundPx, w, h);
			else if (LEFT == type)
				clipLeft(canvas, paint, roundPx, w, h);
			else if (RIGHT == type)
				clipRight(canvas, paint, roundPx, w, h);
			else if (BOTTOM == type)
				clipBottom(canvas, paint, roundPx, w, h);
			else
				clipAll(canvas, paint, roundPx, w, h);
			// SRC_IN keeps the source pixels only where the mask drawn above is opaque, which cuts
			// out the rounded corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect src = new Rect(0, 0, w, h);
			final Rect dst = src;
			canvas.drawBitmap(source, src, dst, paint);

			if (bitmap != null)
				bitmap.recycle();
			if (source != null)
				source.recycle();
			bitmap = output;
		} catch (Exception e) {
			if (output != null)
				output.recycle();

			if (source != null)
				source.recycle();
		}
		return bitmap;
	}

	/***
	 * 圆角左
	 * 
	 * @param canvas
	 * @param paint
	 * @param roundPx
	 * @param w
	 * @param h
	 */
	private static void clipLeft(Canvas canvas, Paint paint, int roundPx, int w, int h) {
		// A solid block covers everything but the left strip of roundPx width; the round rect,
		// 2*roundPx wide, rounds only the left corners. With roundPx 10 and w 60, the block spans
		// 10..60 and the round rect 0..20. The other side helpers mirror this.
		Rect block = new Rect(roundPx, 0, w, h);
		canvas.drawRect(block, paint);
		RectF rectF = new RectF(0, 0, roundPx * 2, h);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	}

	/***
	 * 圆角右
	 * 
	 * @param canvas
	 * @param paint
	 * @param roundPx
	 * @param w
	 * @param h
	 */
	private static void clipRight(Canvas canvas, Paint paint, int roundPx, int w, int h) {
		Rect block = new Rect(0, 0, w - roundPx, h);
		canvas.drawRect(block, paint);
		RectF rectF = new RectF(w - roundPx * 2, 0, w, h);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	}

	/***
	 * 圆角上
	 * 
	 * @param canvas
	 * @param paint
	 * @param roundPx
	 * @param w
	 * @param h
	 */
	private static void clipTop(Canvas canvas, Paint paint, int roundPx, int w, int h) {
		Rect block = new Rect(0, roundPx, w, h);
		canvas.drawRect(block, paint);
		RectF rectF = new RectF(0, 0, w, roundPx * 2);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	}

	/***
	 * 圆角下
	 * 
	 * @param canvas
	 * @param paint
	 * @param roundPx
	 * @param w
	 * @param h
	 */
	private static void clipBottom(Canvas canvas, Paint paint, int roundPx, int w, int h) {
		Rect block = new Rect(0, 0, w, h - roundPx);
		canvas.drawRect(block, paint);
		RectF rectF = new RectF(0, h - roundPx * 2, w, h);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	}

	/***
	 * 全圆角
	 * 
	 * @param canvas
	 * @param paint
	 * @param roundPx
	 * @param w
	 * @param h
	 */
	private static void clipAll(Canvas canvas, Paint paint, int roundPx, int w, int h) {
		RectF rectF = new RectF(0, 0, w, h);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	}

	/* image loader fetch runnable interface */

	private class ImageFetcher implements Runnable {

		private String mUrl;
		private ImageHandler mHandler;
		private boolean isReadAsset;
		private boolean isRound;
		private boolean isNoConnect;
		private boolean isRetried;

		@SuppressWarnings("deprecation")
		public ImageFetcher(String url, ImageLoaderCallback callback, boolean isReadAsset, boolean isQutu,
				boolean isCmt, boolean isRound) {
			mUrl = url;
			// The handler is built here, on the thread that calls loadImage, so callbacks run on
			// that thread's looper; that thread must have one.
			mHandler = new ImageHandler(url, callback);
			this.isReadAsset = isReadAsset;
			this.isRound = isRound;
		}

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// ++ notify started message
			mHandler.sendMessage(Message.obtain(mHandler, ON_START));
			// ++ try to load from network if imageUrl isn't null
			Throwable throwable = null;
			// Cleared when a retry is pointless (out of memory, socket timeout, or no connection
			// without "wwsid"); other exceptions leave it set so the direct stream below is still
			// tried.
			boolean flag = true;
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(mUrl)) {
				InputStream is = null;
				FileInputStream fis = null;
				FileOutputStream os = null;
				File out = null;
				boolean locked = false;
				// Assets are looked up by the last path segment of the URL only.
				String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
				if (isReadAsset) {
					try {
						is = sAssetManager.open(fileName);
						bitmap = BitmapFactory.decodeStream(is, null, sDefaultOptions);
						is.close();
					} catch (IOException e) {
						// not in assets, fall back to cache or network
					}
				}

				// From here the name is the MD5 of the full URL; it is both the cache file name
				// and the lock key.
				fileName = Utils.getMD5str(mUrl);
				if (null == bitmap) {
					try {
						// use external cache
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
								&& !mUrl.contains("sessionid")) {
							out = FileUtils.getInstance().createExternalFile(context, "/.img", fileName);
							// Another fetcher reading or writing the same file holds its name in the
							// shared lock list; wait in 200 ms steps until it is gone and then claim
							// it, re-reading the list from the application each time.
							while (true) {
								synchronized (fileLock) {
									if (!fileLock.contains(fileName)) {
										fileLock.add(fileName);
										locked = true;
										break;
									}
								}
								try {
									Thread.sleep(200l);
								} catch (InterruptedException e) {
								}
								fileLock = ((MyApplication) context.getApplicationContext()).getFileLock();
							}
							// Files under 1024 bytes count as missing and are downloaded again.
							if ((!out.exists() && !out.isDirectory()) || out.length() < 1024) {
								if (!isNoConnect) {
									os = new FileOutputStream(out);
									// The ":round" marker is stripped before requesting; the
									// handler still caches under the unstripped URL.
									HttpURLConnection urlCon = (HttpURLConnection) (new URL(mUrl.replace(":round", "")))
											.openConnection();
									urlCon.setDoInput(true);
									urlCon.setConnectTimeout(20000);
									urlCon.setReadTimeout(20000);
									urlCon.setRequestMethod("GET");
									urlCon.connect();
									is = urlCon.getInputStream();
									int len = urlCon.getContentLength();
									byte[] buf;
									// The buffer matches the declared length when the server gives
									// one, otherwise it is 4096 bytes; either way the loop copies
									// until end of stream.
									if (len > 0)
										buf = new byte[len];
									else
										buf = new byte[4096];
									int sz = is.read(buf);
									while (sz != -1) {
										os.write(buf, 0, sz);
										sz = is.read(buf);
									}
									os.close();
									os = null;
									is.close();
									fis = new FileInputStream(out);
									synchronized (fileLock) {
										fileLock.remove(fileName);
									}
									locked = false;
								} else {
									if (!mUrl.contains("wwsid"))
										flag = false;
								}
							} else {
								fis = new FileInputStream(out);
							}
							if (fis != null) {
								bitmap = BitmapFactory.decodeStream(fis, null, sDefaultOptions);
								fis.close();
								fis = null;
							}
							if (bitmap == null) {
								// invalid cache file: delete it and load again
								out.delete();
								// A cache file that decodes to null is deleted and the whole fetch
								// runs again once on this thread, so the callback receives ON_START a
								// second time; after that the direct stream below is tried.
								if (!isRetried) {
									isRetried = true;
									if (locked) {
										synchronized (fileLock) {
											fileLock.remove(fileName);
										}
										locked = false;
									}
									run();
									return;
								}
							}
						}
					} catch (OutOfMemoryError e) {// 		存取图片导致内存溢出
						flag = false;
					} catch (SocketTimeoutException ste) {
						throwable = ste;
						flag = false;
					} catch (Exception e) {
						throwable = e;
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
							}
							out.delete();
						}
						if (locked) {
							synchronized (fileLock) {
								fileLock.remove(fileName);
							}
						}
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
							}
							fis = null;
						}
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
							}
							is = null;
						}
					}
				}
				if ((null == bitmap) && flag) {
					try {
						is = new URL(mUrl.replace(":round", "")).openStream();
						bitmap = BitmapFactory.decodeStream(is, null, sDefaultOptions);
					} catch (OutOfMemoryError outOfMemoryError) {
						// reported as a failure below
					} catch (SocketTimeoutException ste) {
						throwable = ste;
					} catch (Exception e) {
						// reported as a failure below
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// ++ notify ended message

			if (null == bitmap) {
				// load faild
				mHandler.sendMessage(Message.obtain(mHandler, ON_FAIL, throwable));
			} else {
				if (isRound) {// 需要圆角
					// Type 7 matches no side constant, so fillet rounds all four corners.
					Bitmap bigmap = fillet(7, bitmap, Config.convertDipOrPx(context, 5));
					mHandler.sendMessage(Message.obtain(mHandler, ON_END, bigmap));
					return;
				}
				mHandler.sendMessage(Message.obtain(mHandler, ON_END, bitmap));
			}
		}

	}

	/* image loader image handler */

	private class ImageHandler extends Handler {

		private String mUrl;
		private ImageLoaderCallback mCallback;

		private ImageHandler(String url, ImageLoaderCallback callback) {
			mUrl = url;
			mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_START: // notify started message
				if (null != mCallback)
					mCallback.onImageLoadingStarted(ImageLoader.this);
				break;
			case ON_FAIL: // notify failed message
				if (null != mCallback)
					mCallback.onImageLoadingFailed(ImageLoader.this, (Throwable) msg.obj, mUrl);
				break;
			case ON_END: // notify ended message
				Bitmap bitmap = (Bitmap) msg.obj;
				// Every loaded bitmap is cached under the requested URL before the callback runs;
				// failures are never cached.
				sImageCache.put(mUrl, bitmap);
				if (null != mCallback)
					mCallback.onImageLoadingEnded(ImageLoader.this, bitmap, mUrl);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	}

}
