package com.obrofen.financeseller.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.location.LocationClient;
import com.obrofen.financeseller.image.ImageCache;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: reads the backend address and holds the process-wide image cache, image executor,
 * download lock list and location client.
 */
public class MyApplication extends Application {

    /** Shared Baidu location client; screens register on it and start/stop it per fix. */
    public LocationClient mLocClient;

    private ExecutorService executor;
    private final ArrayList<String> fileLock = new SynchronizedList();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Config.SERVER_URL = info.metaData.getString("server_url", Config.SERVER_URL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default
        }
        executor = Executors.newFixedThreadPool(4);
        mLocClient = new LocationClient(this);
    }

    public ImageCache getImageCache() {
        return ImageCache.getInstance(this);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** Names of cache files being written; image fetchers wait while a name is in it. */
    public ArrayList<String> getFileLock() {
        return fileLock;
    }

    /** An ArrayList whose add, remove and contains may be called from several fetcher threads. */
    private static class SynchronizedList extends ArrayList<String> {
        @Override
        public synchronized boolean add(String s) {
            return super.add(s);
        }

        @Override
        public synchronized boolean remove(Object o) {
            return super.remove(o);
        }

        @Override
        public synchronized boolean contains(Object o) {
            return super.contains(o);
        }
    }
}
