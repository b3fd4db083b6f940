/*
 * Copies permission and location flags from a received broadcast into static Constants fields,
 * then marks the check as done.
 */
package com.fenlafen.locate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlafen.locate.utils.Constants;

/**
 * 权限检测
 */
public class SkynetBroadcastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any extra missing from the Intent reads as false, so a broadcast without extras clears
        // all five flags.
        Constants.WRITE_EXTERNAL_STORAGE = intent.getBooleanExtra("WRITE_EXTERNAL_STORAGE", false);
        Constants.READ_PHONE_STATE = intent.getBooleanExtra("READ_PHONE_STATE", false);
        Constants.ACCESS_COARSE_LOCATION = intent.getBooleanExtra("ACCESS_COARSE_LOCATION", false);
        Constants.ACCESS_FINE_LOCATION = intent.getBooleanExtra("ACCESS_FINE_LOCATION", false);
        Constants.isLocation = intent.getBooleanExtra("isLocation", false);
        // IS_CHECK becomes true whatever the flags hold, so it marks that a broadcast arrived, not
        // that permissions were granted.
        Constants.IS_CHECK = true;

        // These logs read the extras again rather than the stored fields, and log at error level.
        Log.e("broadcast", "WRITE_EXTERNAL_STORAGE" + intent.getBooleanExtra("WRITE_EXTERNAL_STORAGE", false));
        Log.e("broadcast", "READ_PHONE_STATE" + intent.getBooleanExtra("READ_PHONE_STATE", false));
        Log.e("broadcast", "ACCESS_COARSE_LOCATION" + intent.getBooleanExtra("ACCESS_COARSE_LOCATION", false));
        Log.e("broadcast", "ACCESS_FINE_LOCATION" + intent.getBooleanExtra("ACCESS_FINE_LOCATION", false));
        Log.e("broadcast", "isLocation" + intent.getBooleanExtra("isLocation", false));
    }
}
