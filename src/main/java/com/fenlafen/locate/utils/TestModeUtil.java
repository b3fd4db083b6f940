/*
 * Tests one bit of the installed app's ApplicationInfo flags, so the answer follows the build
 * itself.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class TestModeUtil {

    /** true for a debuggable build. */
    public static boolean isAppDev(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
