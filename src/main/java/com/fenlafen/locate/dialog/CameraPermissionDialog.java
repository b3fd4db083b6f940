/*
 * Shows a non-cancelable dialog with an agree view and a reject view. Each one dismisses the
 * dialog and then calls its own listener, so the user must pick one of the two to close it. Like
 * the other BaseDialog subclasses, it builds the dialog in the constructor and shows it only when
 * activityRun accepts the context.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;

public class CameraPermissionDialog extends BaseDialog {

    private Context context;
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public CameraPermissionDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public void showDialog() {
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    public Dialog dialog(Context context) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_camera_permission, null);
        inflate.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Both listeners are read at click time and neither is null-checked, so passing
                // null for either throws NullPointerException when its view is tapped.
                agreeListener.onClick(view);
            }
        });
        inflate.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                rejectListener.onClick(view);
            }
        });

        // With both cancel paths turned off, back presses and outside touches do nothing, leaving
        // the two views as the only way to close the dialog.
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
