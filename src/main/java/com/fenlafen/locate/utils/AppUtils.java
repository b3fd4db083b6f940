package com.fenlafen.locate.utils;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

public class AppUtils {

    /** Fills Constants.OAID; no OAID SDK is bundled, so the device's ANDROID_ID serves. */
    public static void getOaid(Context context) {
        Constants.OAID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
