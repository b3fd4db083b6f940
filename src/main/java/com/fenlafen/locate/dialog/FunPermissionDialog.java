/*
 * Shows a non-cancelable permission explanation with agree and reject buttons on an inner Dialog
 * built in the constructor. showDialog displays that inner dialog and returns this. Each button
 * dismisses the dialog and then calls its listener without a null check, so both listeners must be
 * non-null.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;

public class FunPermissionDialog extends Dialog {
    private Dialog mDialog;

    private Context context;

    private AgreeListener agreeListener;

    private RejectListener rejectListener;

    /**
     * The listeners are set after dialog() builds the buttons. That order works because the
     * handlers read the fields only on click.
     */
    public FunPermissionDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public FunPermissionDialog showDialog(){
        mDialog.show();
        return this;
    }
    public Dialog dialog(Context context) {
        Dialog   mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_page_fun_permission, null);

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

        // With back-key and outside-tap cancel disabled, the two buttons are the only way out.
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
