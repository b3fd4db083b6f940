/*
 * Builds a notice dialog from dialog_vip_try that shows when the free VIP ends and offers one
 * agree row; that row dismisses the dialog and then calls the caller's listener. A help label gets
 * a clickable, recoloured span that opens WebViewActivity with ServerUrls.APP_DESC and a fixed
 * title. showDialog shows the dialog only when activityRun accepts the stored context, and
 * back-press and outside touch are disabled.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.ServerUrls;

public class TryVIPDialog extends BaseDialog {


    private Context context;

    private AgreeListener agreeListener;

    private Dialog mDialog;

    public interface AgreeListener {
        void onClick(View clickedView);
    }

    public interface RejectListener {
        void onClick(View clickedView);
    }

    public TryVIPDialog(Context context, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        mDialog = dialog(context);
        // The listener is assigned after dialog() has wired the click handler. This works because
        // the handler reads the field only at click time, after the constructor has finished. The
        // listener must be non-null.
        this.agreeListener=agreeListener;
    }

    public void showDialog(){
        if (activityRun(context)) mDialog.show();
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_try, null);

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                mDialog.dismiss();
                agreeListener.onClick(clickedView);
            }
        });

        TextView contentTv = view.findViewById(R.id.try_content_tv);
        // The end time is DateUtil.getEndOfCurrentDay() formatted with the pattern yyyy-MM-dd
        // HH:mm, so it is fixed when the dialog is built, not when it is shown.
        String date = DateUtil.getSpecifyDate(DateUtil.getEndOfCurrentDay(), "yyyy-MM-dd HH:mm");
        contentTv.setText("　　恭喜成功申请了免费VIP，免费VIP截止时间为：" + date);

        TextView goManualTv = view.findViewById(R.id.go_manual_tv);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(context.getResources().getString(R.string.vip_tips));
        // The span covers characters 9 up to, but not including, 13 of the vip_tips string. That
        // string must therefore be at least 13 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ServerUrls.APP_DESC);
                intent.putExtra("title", "软件说明");
                context.startActivity(intent);
            }
        }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.white));
        // The colour spans reuse the clickable span's range, so exactly the tappable characters
        // stand out.
        spannableString.setSpan(foregroundSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(backgroundSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpan; without it the
        // span would not react.
        goManualTv.setMovementMethod(LinkMovementMethod.getInstance());
        goManualTv.setText(spannableString);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);
        return mDialog;
    }


}
