package com.fenlafen.locate.utils;

import android.content.Context;

import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;

public class ContactUtil {

    /** Opens the in-app customer service chat. */
    public static void showOnlineService(Context context) {
        CustomerServiceActivity.open(context);
    }
}
