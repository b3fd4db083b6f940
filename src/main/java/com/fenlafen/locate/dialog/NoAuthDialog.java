/*
 * Shows the given code in a cancelable dialog with a customer-service link and a confirm button.
 * Confirming closes the dialog and calls the AgreeListener passed to the constructor.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.ContactUtil;

public class NoAuthDialog extends BaseDialog {

    private Context context;
    private String code;
    private Dialog mDialog;

    private AgreeListener agreeListener;

    /**
     * agreeListener is assigned after dialog() has built the view. This still works because the
     * click handler reads the field only when tapped.
     */
    public NoAuthDialog(Context context, AgreeListener agreeListener, String code) {
        super(context);
        this.context = context;
        this.code = code;
        this.mDialog = dialog(context);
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_auth, null);

        TextView telNum = view.findViewById(R.id.tel_num);
        telNum.setText(code);

        // Opens online service through ContactUtil but leaves this dialog open.
        view.findViewById(R.id.customer_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtil.showOnlineService(context);
            }
        });

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Called without a null check, so a null agreeListener throws on tap.
                agreeListener.onClick(v);
            }
        });

        // Unlike the other dialogs, back key and outside taps close this one, and closing that way
        // calls no listener.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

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
