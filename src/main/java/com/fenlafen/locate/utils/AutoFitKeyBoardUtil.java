package com.fenlafen.locate.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps an activity's input row above the soft keyboard.
 */
public class AutoFitKeyBoardUtil {

    private static final AutoFitKeyBoardUtil INSTANCE = new AutoFitKeyBoardUtil();

    public static AutoFitKeyBoardUtil getInstance() {
        return INSTANCE;
    }

    public void assistActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void onDestroy() {
    }
}
