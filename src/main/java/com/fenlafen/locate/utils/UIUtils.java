/*
 * View helpers: the screen's width and height in pixels come from the context's display metrics,
 * and a helper detaches a view from its parent.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Detaches the view from its parent so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        // A null view, or one whose parent is missing or not a ViewGroup, is left alone, so
        // repeated calls do nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
