package com.obrofen.financeseller.utils;

import android.content.Context;
import android.util.Log;

import com.obrofen.financeseller.dataservice.response.CityListResponse;

import java.util.List;

/**
 * App-wide settings and small helpers.
 */
public class Config {

    /** Base URL of the backend, ending in "/". MyApplication reads it from the manifest meta-data "server_url". */
    public static String SERVER_URL = "";

    /** Debug logging through Config.Log. */
    public static boolean DEBUG = true;

    /** Last map fix (BaseMapActivity); 0 means none yet. */
    public static double latitude;
    public static double longitude;

    /** Provinces of api/app/city, kept for this process once loaded. */
    public static List<CityListResponse.Province> sProvinces;

    /** null-safe text: null becomes "". */
    public static String isEmputy(String text) {
        return text == null ? "" : text;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convertDipOrPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static void Log(String msg) {
        Log("financeseller", msg);
    }

    public static void Log(String tag, Object msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
