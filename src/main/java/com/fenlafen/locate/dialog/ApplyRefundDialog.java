/*
 * Builds a cancelable dialog with a contact-number field and a reason field. Tapping the confirm
 * view checks both inputs, and only when both pass does it dismiss the dialog and hand the reason
 * and contact to AgreeListener. The dialog is made in the constructor and shown by showDialog only
 * while activityRun accepts the context. Back and outside touches close it without any callback.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.Utils;

public class ApplyRefundDialog extends BaseDialog {

    private Context context;
    private Dialog mDialog;
    private AgreeListener agreeListener;

    public ApplyRefundDialog(Context context, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        // agreeListener is assigned after dialog() returns, but it is read only when confirm is
        // clicked. A null listener throws NullPointerException on a valid confirm.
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_apply_refund, null);
        final EditText contactEt = inflate.findViewById(R.id.refund_contact_et);
        final EditText contentEt = inflate.findViewById(R.id.refund_content_et);
        inflate.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact must have exactly 11 characters; only the length is checked.
                if (TextUtils.isEmpty(contactEt.getText()) || contactEt.getText().length() != 11) {
                    Utils.showToast(context, "请填写11位手机号码");
                    return;
                }
                // length() <= 5 rejects reasons of up to five characters, so at least six are
                // needed: "12345" fails, "123456" passes.
                if (TextUtils.isEmpty(contentEt.getText()) || contentEt.getText().length() <= 5) {
                    Utils.showToast(context, "申请理由不能为空，并且大于5个字符");
                    return;
                }
                mDialog.dismiss();
                // The arguments go as (reason, contact), the reverse of the order in which they
                // are checked above.
                agreeListener.onClick(view, contentEt.getText().toString(), contactEt.getText().toString());
            }
        });
        // These two calls replace the setCancelable(false) made earlier, so this dialog, unlike
        // the other dialogs here, closes on back or outside touch.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setContentView(inflate);
        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View view, String reason, String contact);
    }

    public interface RejectListener {
        void onClick(View view);
    }

}
