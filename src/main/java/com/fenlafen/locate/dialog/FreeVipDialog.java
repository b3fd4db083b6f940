/*
 * Shows a non-cancelable two-button offer on an inner Dialog and records in preferences that the
 * offer was shown. Each button dismisses the dialog and then calls its listener. Neither listener
 * is null-checked, so both must be non-null.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.PreferenceUtil;

public class FreeVipDialog extends Dialog {
    private Dialog mDialog;
    private Context context;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public FreeVipDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        // The listeners are assigned after dialog() runs; the handlers read them only on click, so
        // this order works.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    /**
     * The "free_vip" flag is set to true right after show(), whichever button the user later
     * presses.
     */
    public FreeVipDialog showDialog(){
        mDialog.show();
        PreferenceUtil.putBool("free_vip",true);
        return this;
    }

    public Dialog dialog(Context context) {
        final Dialog   mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_free_vip, null);

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                agreeListener.onClick(v);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                rejectListener.onClick(v);
            }
        });

        // Only the two buttons close the dialog, since back-key and outside-tap cancel are
        // disabled.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);

        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
