package com.fenlafen.locate.utils;

import android.content.Context;

public class DensityUtil {

    private final float density;

    public DensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
