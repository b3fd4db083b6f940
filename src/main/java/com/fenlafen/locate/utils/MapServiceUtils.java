/*
 * Opens screen cls for a friend, passing friendCode, remarks and the test flag as the extras
 * "friendCode", "remarks" and "test". When ConfigUtil.SHOW_APP_PAY is on, non-VIP users go to
 * UpdateVipActivity instead. The one exception is a single fixed friend code, compared ignoring
 * case. When the flag is off, every call reaches cls with the same extras.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.content.Intent;

import com.fenlafen.locate.activity.UpdateVipActivity;

public class MapServiceUtils {

    /**
     * 跳转界面
     */
    public static void launchActivity(Context context, String friendCode, String remarks, boolean testLocate, Class<?> cls) {
        if (ConfigUtil.SHOW_APP_PAY) {
            if (!UserUtils.isVip() && !friendCode.equalsIgnoreCase("25520000011")) {
                context.startActivity(new Intent(context, UpdateVipActivity.class));
            } else {
                Intent intent = new Intent(context, cls);
                intent.putExtra("friendCode", friendCode);
                intent.putExtra("remarks", remarks);
                intent.putExtra("test", testLocate);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("friendCode", friendCode);
            intent.putExtra("remarks", remarks);
            intent.putExtra("test", testLocate);
            context.startActivity(intent);
        }
    }
}
