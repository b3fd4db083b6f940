/*
 * Shows a non-cancelable dialog with caller-supplied title and content and three exits: confirm,
 * an operation-manual link and a customer-service link. The class extends Dialog but only lends
 * its context; what appears is the inner mDialog built in the constructor. showDialog returns this
 * for chaining and, unlike BaseDialog subclasses, does no activity-state check. Both listeners are
 * called without null checks, so callers must pass non-null ones. The manual and service exits
 * both report through RejectListener.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.OperationManualActivity;
import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;

public class NumNoAuthDialog extends Dialog {

    private Context context;
    private Dialog mDialog;

    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public NumNoAuthDialog(Context context, String title, String content, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
        this.mDialog = dialog(context, title, content);
    }

    public NumNoAuthDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(Context context, String title, String content) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_num_no_auth, null);

        TextView dialogContentTv = view.findViewById(R.id.dialog_content_tv);

        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(title);

        TextView manualTv = view.findViewById(R.id.manual_tv);

        dialogContentTv.setText(content);

        // Order here: start the manual activity, notify the reject listener, then close the
        // dialog.
        manualTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OperationManualActivity.class));
                rejectListener.onClick(v);
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                agreeListener.onClick(v);
            }
        });

        // Closes first, then notifies, then opens customer service using this outer Dialog's own
        // context.
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                rejectListener.onClick(v);
                CustomerServiceActivity.open(getContext());
            }
        });

        // Only the three views close the dialog; back key and outside taps are ignored.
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
