/*
 * A confirmation dialog that shows caller-supplied text with an agree row and a reject label; each
 * of the two dismisses the dialog and then calls the matching listener given to the constructor.
 * The class extends Dialog, but showDialog displays the separate mDialog built in dialog(), not
 * this instance.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;

public class TipsDialog extends Dialog {

    private AgreeListener agreeListener;

    private RejectListener rejectListener;

    private Context context;

    private Dialog mDialog;

    public interface AgreeListener {
        void onClick(View clickedView);
    }

    public interface RejectListener {
        void onClick(View clickedView);
    }

    public TipsDialog(Context context, String content, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
        // Both listeners are stored before the view is built, and both must be non-null, because
        // the click handlers call them without a check.
        mDialog = dialog(context,content);
    }

    public TipsDialog showDialog(){
        mDialog.show();
        // Returning this lets a caller build and show the dialog in one expression, e.g. new
        // TipsDialog(ctx, text, a, r).showDialog().
        return this;
    }

    public Dialog dialog(final Context context, String content) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        contentTv.setText(content);

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                mDialog.dismiss();
                agreeListener.onClick(clickedView);
            }
        });

        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                mDialog.dismiss();
                rejectListener.onClick(clickedView);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);
        return mDialog;
    }


}
