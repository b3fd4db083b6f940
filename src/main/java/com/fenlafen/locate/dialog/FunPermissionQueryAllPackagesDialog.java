/*
 * Shows a non-cancelable consent prompt with agree and reject buttons plus a link to a third-party
 * privacy page. The dialog is built once in the constructor and shown only when activityRun
 * accepts the context. The link starts WebViewActivity and leaves the prompt open, so the user
 * comes back to it and must still pick a button. Each button dismisses the prompt and then calls
 * its listener.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.WebViewActivity;

public class FunPermissionQueryAllPackagesDialog extends BaseDialog {
    private Dialog mDialog;

    private Context   context;
    private AgreeListener  agreeListener;
    private RejectListener rejectListener;

    /**
     * The listeners are assigned after dialog() runs but are read only on click. Neither is
     * null-checked, so both must be non-null.
     */
    public FunPermissionQueryAllPackagesDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public void showDialog() {
        if(activityRun(context)){
            mDialog.show();
        }
    }
    public Dialog dialog(Context context) {
        Dialog   mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fun_query_all_package_permission, null);

        view.findViewById(R.id.jiguang_privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity receives the page address and its title through the "url" and
                // "title" extras.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://docs.jiguang.cn/jverification/guideline/jghgzy");
                intent.putExtra("title","极光合规指引与隐私政策");
                context.startActivity(intent);
            }
        });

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

        // Back-key and outside-tap cancel are disabled, so the user has to choose a button.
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
