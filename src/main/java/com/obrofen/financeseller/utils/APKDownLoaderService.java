/*
 * Takes a URL from the start intent and downloads it on a worker thread to a fixed file name in
 * the app's files directory. It then starts a view of that file as a package archive and stops
 * itself for that start request. A failed download is logged and skipped, so no installer opens.
 */
package com.obrofen.financeseller.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK from the extra "url" and hands it to the package installer.
 */
public class APKDownLoaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; it is treated like a
        // missing URL.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // stopSelf with this start id stops the service only if no later start has arrived, so an
        // earlier download finishing does not cut off a newer one.
        final int id = startId;
        // Network I/O must not run on the main thread, which is where onStartCommand is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // Needed because the activity is started from a service, which has no task of
                    // its own.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                stopSelf(id);
            }
        }).start();
        // The service is not restarted after being killed, so an interrupted download is not
        // resumed.
        return START_NOT_STICKY;
    }

    private File download(String url) {
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead. Each download overwrites the previous update.apk.
        File apk = new File(dir == null ? getFilesDir() : dir, "update.apk");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            in = conn.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which the > 0 test also stops on.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            return apk;
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a timeout, is logged and reported as null,
            // so no install starts.
            Config.Log("APKDownLoaderService", e);
            return null;
        } finally {
            // Releases the streams and the connection when the try block failed partway through.
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
