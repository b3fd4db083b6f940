/*
 * Asks for a new remark name for the friend identified by code and sends it to the server. The
 * constructor builds the whole view once through dialog(), so setAgreeTv and setRejectTv work
 * right after construction. showDialog displays it only while activityRun from the base class
 * allows. Confirming with a non-empty name closes the dialog, shows a loading dialog and calls
 * modifyName. modifyName's HTTP callback closes that loading dialog and, on success, posts a
 * DATA_UPDATE event on the default EventBus for subscribers elsewhere.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class ModifyFriendNameDialog extends BaseDialog {

    private Context context;
    private Dialog mDialog;

    private TextView agreeTv;
    private TextView rejectTv;

    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    /**
     * Shared by the confirm handler, which opens it, and by both HTTP callbacks in modifyName,
     * which close it, so every request ends with the loading dialog gone.
     */
    private final DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    public ModifyFriendNameDialog(Context context, String code) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context, code);
    }

    public void showDialog() {
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    /**
     * Besides returning the dialog, this fills the agreeTv and rejectTv fields. code is shown in
     * code_tv and captured by the confirm handler for the request.
     */
    public Dialog dialog(Context context, String code) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_friend_name, null);

        agreeTv = view.findViewById(R.id.agree_tv);
        rejectTv = view.findViewById(R.id.reject_tv);
        TextView codeTv = view.findViewById(R.id.code_tv);
        codeTv.setText(code);
        EditText nameEt = view.findViewById(R.id.name_et);

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                // isEmpty is true for null or zero length only, so a name made of spaces passes
                // and is sent as typed. On an empty name the dialog stays open after the error
                // toast, so the user can retry.
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToastError(context, "昵称不能为空");
                    return;
                }
                mDialog.dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }

                dialogLoadUtils.showDialog(getContext(), "添加中");
                modifyName(code, name);
            }
        });


        // Declining only closes the dialog and notifies; no request is made.
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (rejectListener != null) {
                    rejectListener.onClick(v);
                }
            }
        });

        // With both flags false, the back key and outside taps do nothing, so only the two buttons
        // close this dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);

        return mDialog;
    }

    /**
     * 修改名称
     */
    private void modifyName(String code, String name) {
        // The server receives the current user id, the friend code and the new name as remarks.
        RequestParams params = new RequestParams("http://api.example//locate/api/v2/update-friend");
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("code", code);
        params.addBodyParameter("remarks", name);
        HttpUtil.get(context, params, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                EventBus.getDefault().post(MessageEvent.newInstance(MessageType.DATA_UPDATE));
                CommonUtils.showToast(context, "修改成功");
            }

            // On failure only the loading dialog closes: no toast and no DATA_UPDATE event, so
            // nothing elsewhere refreshes.
            @Override
            public void onError(int code, String message) {
                dialogLoadUtils.dissDialog();
            }
        });
    }


    /**
     * Needs the view from dialog(), which the constructor always builds first.
     */
    public void setAgreeTv(String agreeTv) {
        this.agreeTv.setText(agreeTv);
    }

    public void setRejectTv(String rejectTv) {
        this.rejectTv.setText(rejectTv);
    }


    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }

    public interface ResultListener {
        void loadServer(String result);
    }


}
