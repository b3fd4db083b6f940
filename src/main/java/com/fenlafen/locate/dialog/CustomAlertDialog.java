package com.fenlafen.locate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和两个按钮的提示框，或显示传入的 View。styleRes 为 0 时用默认主题
 */
public class CustomAlertDialog extends Dialog {

    private TextView confirmTv;
    private TextView cancelTv;

    public CustomAlertDialog(Activity activity, String title, String msg, String confirmText, String cancelText,
                             boolean isCancle, boolean isOut, int styleRes) {
        super(activity, styleRes);
        setCancelable(isCancle);
        setCanceledOnTouchOutside(isOut);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextSize(18);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleTv);
        TextView msgTv = new TextView(activity);
        msgTv.setText(msg);
        msgTv.setPadding(0, pad, 0, pad);
        root.addView(msgTv);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        cancelTv = button(activity, cancelText, pad);
        confirmTv = button(activity, confirmText, pad);
        buttons.addView(cancelTv);
        buttons.addView(confirmTv);
        root.addView(buttons);
        setContentView(root);
    }

    public CustomAlertDialog(Activity activity, View contentView, int styleRes) {
        super(activity, styleRes);
        setContentView(contentView);
    }

    private TextView button(Activity activity, String text, int pad) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setOnClickListener(v -> dismiss());
        return tv;
    }

    public void setConfirmListener(final View.OnClickListener listener) {
        confirmTv.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setCancelListener(final View.OnClickListener listener) {
        cancelTv.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
