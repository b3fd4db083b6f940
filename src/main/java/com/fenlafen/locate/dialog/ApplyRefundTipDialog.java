/*
 * Shows a non-cancelable notice whose wording depends on how many minutes have passed since
 * UserUtils.vipStarTime, then calls AgreeListener when the confirm view is tapped. The text is
 * chosen once, inside dialog() during construction. It therefore reflects the elapsed time when
 * the object was created, not when showDialog is called.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.UserUtils;

import java.util.Date;

public class ApplyRefundTipDialog extends BaseDialog {

    private Context context;
    private Dialog mDialog;
    private AgreeListener agreeListener;

    public ApplyRefundTipDialog(Context context, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        mDialog = dialog(context);
        this.agreeListener = agreeListener;
    }

    public void showDialog() {
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    public Dialog dialog(Context context) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_apply_refund_tip, null);
        TextView contentTv = inflate.findViewById(R.id.content_tv);
        String content1 = "尊敬的用户，本产品为软件服务，购买后原则上不能为你办理退款需求，如您坚持要求退款，请耐心等待人工审核结果~";
        String content;
        // A null start time skips the elapsed-time branch, and the general text already in
        // content1 is used.
        Date date = UserUtils.vipStarTime();
        if (date != null) {
            // minutes since the VIP period started
            long time = (new Date().getTime() - date.getTime()) / 1000 / 60;
            content = "尊敬的用户，本产品为软件服务，购买后原则上不能为你办理退款需求，如您坚持要求退款，请耐心等待人工审核结果~";
            // Integer division truncates, so 9 minutes 59 seconds counts as 9. All three ranges
            // are strict. A value of 7 picks the 5-minute text, 20 the 10-minute text and 45 the
            // 30-minute text, while 10, 30 or any value up to 5 matches none and keeps the general
            // text.
            if (time > 5 && time < 10) {
                content = "尊敬的用户，您已使用" + time + "分钟，已经超过了5分钟的试用时间，需要人工审核，请耐心等待审核结果~";
            }
            if (time > 10 && time < 30) {
                content = "尊敬的用户，您已使用" + time + "分钟，已经超过了10分钟的试用时间，需要人工审核，请耐心等待审核结果~";
            }
            if (time > 30) {
                content = "尊敬的用户，您已使用" + time + "分钟，已经超过了30分钟的试用时间，需要人工审核，请耐心等待审核结果~";
            }
            content1 = content;
        }
        // The full-width space prefix indents the first line of the message.
        contentTv.setText("　　" + content1);
        inflate.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // agreeListener is assigned after dialog() returns but is read only on click, so a
                // null listener throws NullPointerException here.
                agreeListener.onClick(view);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(inflate);
        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View view);
    }

    public interface RejectListener {
        void onClick(View view);
    }

}
