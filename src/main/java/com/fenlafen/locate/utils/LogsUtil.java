/*
 * Debug logging helpers: testLog has an empty body, while testLog2 writes its message at debug
 * level under the IP_SHOT tag.
 */
package com.fenlafen.locate.utils;

import android.util.Log;

public class LogsUtil {
    private static String TAG = "locate_info";
    private static String TAG2 = "IP_SHOT";

    public static void testLog(String message) {
    }

    public static void testLog2(String msg) {
        Log.d(TAG2, msg);
    }
}
