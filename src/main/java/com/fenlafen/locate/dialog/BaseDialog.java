package com.fenlafen.locate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * 页面还在时才能显示弹窗
     */
    public boolean activityRun(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
                return false;
        }
        return true;
    }

    protected Typeface getDefaultTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/boot.otf");
    }
}
