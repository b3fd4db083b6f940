/*
 * Static helpers that create a CustomAlertDialog for an Activity and show it at once. The dialog
 * is built either from a title, message and button texts or from a ready View, optionally with a
 * style resource. The text-based overloads attach the confirm and cancel listeners only when they
 * are non-null. returnDialog builds the View-based dialog without showing it and treats -1 as "use
 * Theme_Light_Dialog".
 */
package com.fenlafen.locate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fenlafen.locate.R;

public class AlertDialogUtils {

    static boolean isDisappearForBack = false;

    /**
     * 显示对话框抽取方法
     *
     */
    public static void showAlertDialog(String title, String msg, String confirmText, String cancleTxt, boolean isCancle,
                                       boolean isOut, View.OnClickListener onClickListener, View.OnClickListener onCancleListener, Activity activity) {
        // Uses the Theme_Light_Dialog style. Each cast below holds because dialog is always built as
        // a CustomAlertDialog.
        Dialog dialog = new CustomAlertDialog(activity, title, msg, confirmText, cancleTxt, isCancle, isOut,
                R.style.Theme_Light_Dialog);
        if (onClickListener != null) {
            ((CustomAlertDialog) dialog).setConfirmListener(onClickListener);
        }
        if (onCancleListener != null) {
            ((CustomAlertDialog) dialog).setCancelListener(onCancleListener);
        }
        dialog.show();
    }

    /**
     * 显示对话框抽取方法
     *
     */
    public static void showAlertDialog(String title, String msg, String confirmText, String cancleTxt, boolean isCancle,
                                       boolean isOut, View.OnClickListener onClickListener, View.OnClickListener onCancleListener, Activity activity, int style) {
        // Works like the first overload but uses the given style. Unlike returnDialog, a -1 here
        // is passed straight to CustomAlertDialog rather than being mapped to the default style.
        Dialog dialog = new CustomAlertDialog(activity, title, msg, confirmText, cancleTxt, isCancle, isOut, style);
        if (onClickListener != null) {
            ((CustomAlertDialog) dialog).setConfirmListener(onClickListener);
        }
        if (onCancleListener != null) {
            ((CustomAlertDialog) dialog).setCancelListener(onCancleListener);
        }

        dialog.show();
    }

    /**
     * 显示对话框抽取方法
     *
     */
    public static void showAlertDialog(Activity activity, View view) {
        // Passes -1 so that returnDialog picks the default Theme_Light_Dialog style.
        Dialog dialog = returnDialog(activity, view, -1);
        dialog.show();
    }

    /**
     * 显示对话框抽取方法
     *
     */
    public static void showAlertDialog(Activity activity, View view, int style) {
        // Any style other than -1 is used as given, so callers must pass a valid style resource.
        Dialog dialog = returnDialog(activity, view, style);
        dialog.show();
    }


    /**
     * 显示对话框抽取方法
     */
    public static Dialog returnDialog(Activity activity, View view, int style) {
        Dialog dialog;
        // -1 is the only sentinel for "no style". Any other value, including 0, is passed to
        // CustomAlertDialog as a style resource.
        if (style != -1) {
            dialog = new CustomAlertDialog(activity, view, style);
        } else {
            dialog = new CustomAlertDialog(activity, view, R.style.Theme_Light_Dialog);
        }
        return dialog;
    }
}
