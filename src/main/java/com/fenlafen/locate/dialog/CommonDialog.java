/*
 * Builds a non-cancelable two-button prompt that shows text supplied by the caller. The
 * constructor creates a separate inner Dialog once, and showDialog displays it. Each button
 * dismisses the prompt first and then calls its listener if one was given, so a listener may open
 * another dialog on top. The button labels can be changed after construction through setAgreeTv
 * and setRejectTv, which use the views captured while the layout was built.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;

public class CommonDialog extends BaseDialog {
    private Dialog mDialog;
    private Context context;
    private TextView agreeTv;
    private TextView rejectTv;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    /**
     * The listeners are stored after dialog() runs. This works because the click handlers read the
     * fields only when a button is pressed. Either listener may be null.
     */
    public CommonDialog(Context context, String content, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context, content);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    /**
     * Does nothing when activityRun returns false for the stored context.
     */
    public void showDialog() {
        if(activityRun(context)){
            mDialog.show();
        }
    }

    public Dialog dialog(Context context, String content) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView tvContent = view.findViewById(R.id.content_tv);
        // Two ideographic spaces indent the first line of the content.
        tvContent.setText("　　" + content);
        agreeTv = view.findViewById(R.id.agree_tv);
        rejectTv = view.findViewById(R.id.reject_tv);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (agreeListener != null) agreeListener.onClick(v);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (rejectListener != null) rejectListener.onClick(v);
            }
        });

        // Back-key and outside-tap cancel are both disabled, so the two buttons are the only way
        // to close the prompt.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);

        return mDialog;
    }

    public void setAgreeTv(String text) {
        agreeTv.setText(text);
    }

    public void setRejectTv(String text) {
        rejectTv.setText(text);
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
