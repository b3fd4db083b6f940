/*
 * Two toast helpers. Plain messages go through CommonUtils, while test messages are built here
 * with Toast directly and are gated by a dev-mode flag.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }

    /** Shown only while Constants.DEV_MODE is true. */
    public static void showTestToast(Context context, String msg) {
        if (Constants.DEV_MODE) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
