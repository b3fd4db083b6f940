package com.fenlafen.locate.utils;

import android.util.Log;

public class DevUtil {

    /**
     * Debug-logs only while Constants.DEV_MODE is true; otherwise the message is dropped.
     */
    public static void log(String tag, String msg){
        if(Constants.DEV_MODE){
            Log.d(tag, msg);
        }
    }
}
