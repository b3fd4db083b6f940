/*
 * Small helpers for UI and formatting: opening the replay screen with its extras, normalising +86
 * phone numbers, turning cents into decimal strings, and showing Toasty toasts.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.ReplayActivity;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {

    public static void goReplay(Context context, String imei, String timestamp, String deviceName, String targetLocateCode, boolean isSendLocateCodeOnly) {
        Intent it = new Intent(context, ReplayActivity.class);
        // SKIP_CLASS is set to ReplayActivity before the Activity is started.
        Constants.SKIP_CLASS = ReplayActivity.class;
        it.putExtra("time", timestamp);
        it.putExtra("name", deviceName);
        it.putExtra("code", targetLocateCode);
        it.putExtra("isTest", isSendLocateCodeOnly);
        context.startActivity(it);
    }

    /**
     * A leading 86 is cut first, then any +86 and all spaces are removed: "86 12345" gives
     * "12345", and "+86 123 45" gives "12345".
     */
    public static String doTel(String tel) {
        if (tel.startsWith("86")) {
            tel = tel.substring(2);
        }
        return tel.replace("+86", "").replace(" ", "");
    }


    public static String toMoneyString(int priceCent) {
        // Dividing by 100 always terminates, so divide needs no rounding mode; 1999 gives "19.99"
        // and -5 gives "-0.05".
        return new BigDecimal(priceCent).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public static String toMoneyString(int priceCent, int scale) {
        // A scale below 2 rounds half up: 1950 with scale 0 gives "20", and 1999 with scale 1
        // gives "20.0".
        return new BigDecimal(priceCent).divide(new BigDecimal(100)).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    public static void showToast(Context context, String msg) {
        // Resources are looked up on each call: the locate_toast drawable, colorPrimaryDark and
        // white.
        Toasty.custom(context, msg, context.getResources().getDrawable(R.drawable.locate_toast), context.getResources().getColor(R.color.colorPrimaryDark), context.getResources().getColor(android.R.color.white), Toast.LENGTH_SHORT, true, true).show();
    }

    public static void showToastError(Context context, String msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT).show();
    }
}
