/*
 * Shows a non-cancelable result notice whose single button dismisses it and then calls the agree
 * listener. The constructor builds an inner Dialog, and showDialog displays that inner one rather
 * than this Dialog instance, returning this for chaining.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;

public class FreeReduceResultDialog extends Dialog {
    private Dialog  mDialog;
    private Context context;
    private AgreeListener agreeListener;

    public FreeReduceResultDialog(Context context, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        // The listener is stored before dialog() builds the button. It is called with no null
        // check, so a non-null listener must be passed.
        this.agreeListener = agreeListener;
        this.mDialog = dialog(context);
    }

    public FreeReduceResultDialog showDialog(){
        mDialog.show();
        return this;
    }

    public Dialog dialog(Context context) {
        Dialog   mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_free_reduce_result, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                agreeListener.onClick(v);
            }
        });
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
