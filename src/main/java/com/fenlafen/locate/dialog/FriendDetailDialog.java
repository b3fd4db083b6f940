/*
 * Shows one friend's details and lets the user open the history track or real-time location
 * screen, rename the friend or delete them. The constructor builds the dialog once from the
 * friend's code and name, and showDialog displays it only when activityRun accepts the context.
 * Delete first asks for confirmation in a CommonDialog. It then sends the code to the server
 * through HttpUtil under a loading dialog, and on success closes this dialog and calls the agree
 * listener. The demo account, matched against Constants.DEMO_TEL ignoring case, cannot be renamed
 * or deleted.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.HistoryTrackShowActivity;
import com.fenlafen.locate.activity.RealTimeLocateActivity;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MapServiceUtils;

import org.xutils.http.RequestParams;

public class FriendDetailDialog extends BaseDialog {
    private Dialog mDialog;
    private Context context;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;
    /**
     * One loader belongs to each dialog; it is shown during the delete request and hidden when the
     * request succeeds.
     */
    private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    /**
     * agreeListener is stored after dialog() runs. The handlers read it only when clicked, so it
     * is in place by then, and it may be null.
     */
    public FriendDetailDialog(Context context,  String code, String name, int invite, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context, code, name, invite);
        this.agreeListener = agreeListener;
    }

    public void showDialog() {
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    public Dialog dialog(Context context, String code, String name, int invite) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_friend_detail, null);
        TextView codeTv = view.findViewById(R.id.code_tv);
        setAlphaAnimate(codeTv);
        codeTv.setText(telFormat(code));
        TextView nameTv = view.findViewById(R.id.name_tv);
        nameTv.setText("--- " + name + " ---");
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView title = view.findViewById(R.id.title);
        title.setTypeface(getDefaultTypeface(context));
        view.findViewById(R.id.history_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (agreeListener != null) agreeListener.onClick(v);
                // The listener runs before the history screen is launched for this code and name.
                MapServiceUtils.launchActivity(getContext(), code, name, false, HistoryTrackShowActivity.class);
            }
        });
        view.findViewById(R.id.real_time_locate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (agreeListener != null) agreeListener.onClick(v);
                MapServiceUtils.launchActivity(getContext(), code, name, false,RealTimeLocateActivity.class);
            }
        });
        view.findViewById(R.id.modify_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // For the demo account, rename is refused with a toast. Otherwise a
                // ModifyFriendNameDialog opens for this code. This dialog is dismissed in both
                // cases.
                if (Constants.DEMO_TEL.equalsIgnoreCase(code)) {
                    Toast.makeText(context, "展示账号,不能修改", Toast.LENGTH_LONG).show();
                } else {
                    new ModifyFriendNameDialog(context, code).showDialog();
                }
            }
        });

        view.findViewById(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike rename, delete leaves this dialog open while the confirmation shows. It
                // is dismissed only for the demo account or after the server confirms the
                // deletion.
                if (Constants.DEMO_TEL.equalsIgnoreCase(code)) {
                    Toast.makeText(context, "展示账号,不能删除", Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                } else {
                    // The confirmation has no reject listener, so cancelling just closes it and
                    // leaves this dialog open.
                    CommonDialog confirmDialog = new CommonDialog(context, "删除后将无法恢复哦，被授权的定位权限也将失去哦，请确认~", new CommonDialog.AgreeListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLoadUtils.showDialog(getContext(), "删除中");
                            RequestParams params = new RequestParams("http://app.example//locate/api/v2/del-friend");
                            params.addBodyParameter("code", code);
                            HttpUtil.get(getContext(), params, new HttpListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // As in the history and real-time handlers, a null
                                    // agreeListener is skipped. The v passed on is the confirm
                                    // dialog's button view.
                                    mDialog.dismiss();
                                    CommonUtils.showToast(context, "删除成功");
                                    dialogLoadUtils.dissDialog();
                                    if (agreeListener != null) agreeListener.onClick(v);
                                }
                            });
                        }
                    }, null);
                    // Relabels the confirm button for this delete prompt. This works because
                    // CommonDialog captures its label views in its constructor.
                    confirmDialog.setAgreeTv("确认删除");
                    confirmDialog.showDialog();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    /**
     * Groups an 11-character code as 3-4-4, so "12345678901" becomes "123-4567-8901". Any other
     * length is returned unchanged. tel must be non-null because length() is called on it.
     */
    private String telFormat(String tel) {
        if (tel.length() != 11) return tel;
        return tel.substring(0, 3) + "-" + tel.substring(3, 7) + "-" + tel.substring(7, 11);
    }

    /**
     * Starts the view fully transparent and fades it to opaque over 1500 ms. Setting VISIBLE makes
     * the fade appear even if the layout had hidden the view.
     */
    public void setAlphaAnimate(View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1)
                .setDuration(1500)
                .start();
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }

    public interface ResultListener {
        void loadServer(String address);
    }
}
