/*
 * Builds the JSON body on the caller's thread, runs the HTTP POST and the Gson parse on a pooled
 * thread, then posts deliver to the main looper. The static Gson instances and the executor are
 * shared by every request. deliver is the only place that calls the listener, and it calls it
 * exactly once per doRequest.
 */
package com.obrofen.financeseller.dataservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obrofen.financeseller.dataservice.request.BaseRequest;
import com.obrofen.financeseller.dataservice.request.UploadRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.utils.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the backend: its @Expose fields as a JSON POST to Config.SERVER_URL + getCmd(), off the
 * main thread. The reply is parsed into the listener's type, committed (saveData) and handed to the listener on
 * the main thread; a failed connection or an unreadable reply gives null.
 */
public class NetUtils {

    /**
     * Toast text for when no reply could be parsed, or when a failed reply carries an empty msg.
     */
    private static final String NET_ERROR = "网络连接失败，请稍后重试";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 20000;

    private static final Gson REQUEST_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * A plain Gson fills every field of the reply type, annotated or not.
     */
    private static final Gson RESPONSE_GSON = new Gson();
    /**
     * Each request takes an idle pooled thread or gets a new one; the pool has no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static <T> void doRequest(final Context context, final BaseRequest request,
            final ResponseListener<T> listener) {
        final String url = Config.SERVER_URL + request.getCmd();
        // The body is built here, before the hand-off, so changes made to the request after this
        // call do not alter what is sent.
        final String body = toJson(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T parsed = null;
                try {
                    // post throws on I/O errors and on any status other than 200, and fromJson
                    // throws on malformed JSON; both cases leave parsed null.
                    parsed = RESPONSE_GSON.fromJson(post(url, body), listener.clazz);
                } catch (Exception e) {
                    Config.Log("NetUtils", url + " " + e);
                }
                // A final copy is needed so the inner Runnable can capture the result.
                final T response = parsed;
                // Toast and listeners that touch views need the main thread, so delivery is posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, request, listener, response);
                    }
                });
            }
        });
    }

    private static <T> void deliver(Context context, BaseRequest request, ResponseListener<T> listener, T response) {
        String failure = null;
        if (response == null) {
            failure = NET_ERROR;
        } else if (response instanceof BaseResponse) {
            BaseResponse base = (BaseResponse) response;
            // commit runs before the success check, so a failed reply is committed too.
            base.commit(context);
            // Either flag alone counts as success. For example, code "1" with success "true"
            // passes with no toast. Code "1" with success "false" and an empty msg fails and shows
            // NET_ERROR.
            if (!"0".equals(base.getCode()) && !"true".equals(base.getSuccess())) {
                failure = TextUtils.isEmpty(base.getMsg()) ? NET_ERROR : base.getMsg();
            }
        }
        // A toast needs a context and a request that asks for one; the listener below is called in
        // every case, even with a null response.
        if (failure != null && context != null && request.isToast()) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
        listener.onResponse(response);
    }

    /** The request's @Expose fields; an upload also carries its type and Base64 image, which are not exposed. */
    private static String toJson(BaseRequest request) {
        JsonObject json = REQUEST_GSON.toJsonTree(request).getAsJsonObject();
        if (request instanceof UploadRequest) {
            // Null values are skipped and the rest are sent as strings, so numbers arrive as JSON
            // strings. A key equal to an exposed field's name replaces that field.
            for (Map.Entry<String, Object> entry : ((UploadRequest) request).getMap().entrySet()) {
                if (entry.getValue() != null) {
                    json.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return json.toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any other status, 204 included, throws before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole reply is buffered, then decoded as UTF-8.
            return bytes.toString("UTF-8");
        } finally {
            // This runs whether the exchange succeeded or threw.
            conn.disconnect();
        }
    }
}
