/*
 * Shows a non-cancelable dialog that asks for an 11-character phone number. On confirm it sends
 * that number, with a remark derived from it, to an add-friend endpoint through HttpUtil.get, and
 * reports success or failure by toast. The constructor builds the whole dialog at once through
 * dialog(), which also fills agreeTv and codeEt, so setAgreeTv and setCode rely on construction
 * having finished. showDialog displays it only when activityRun returns true for the context.
 * AgreeListener runs after a successful request, and RejectListener runs when the close view is
 * tapped.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.xutils.http.RequestParams;

public class AddFriendDialog extends BaseDialog {
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;
    private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();
    private TextView agreeTv;
    private EditText codeEt;
    private Context context;

    public AddFriendDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        // dialog() runs before the listener fields are assigned. This works because the click
        // handlers read agreeListener and rejectListener when clicked, not when they are built.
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_add_friend, null);
        agreeTv = inflate.findViewById(R.id.agree_tv);
        codeEt = inflate.findViewById(R.id.code_et);
        setEditTextHintWithSize(codeEt, "请填写手机号", 16);
        inflate.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeEt.getText().toString();
                // Only the length is checked here. Ten or twelve characters show an error toast
                // and leave the dialog open with the text kept.
                if (TextUtils.isEmpty(code) || code.length() != 11) {
                    CommonUtils.showToastError(context, "请填写11位手机号");
                    return;
                }
                // The remark sent to the server is whatever UserUtils.getUserName returns for the
                // entered number.
                String userName = UserUtils.getUserName(code);
                // The input dialog is dismissed before the request starts, so during the call only
                // the loading dialog from addFriend is on screen.
                mDialog.dismiss();
                addFriend(code, userName, agreeListener);
            }
        });
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (rejectListener != null) {
                    rejectListener.onClick(view);
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(inflate);
        return mDialog;
    }

    /**
     * Shows a loading dialog, then sends friendCode and remarks as body parameters through
     * HttpUtil.get. Both callbacks close the loading dialog before showing their toast.
     * agreeListener is called with a null view, and only on success, so listeners must not rely on
     * the view argument.
     */
    private void addFriend(String code, String userName, AgreeListener agreeListener) {
        dialogLoadUtils.showDialog(context, "添加中");
        RequestParams params = new RequestParams("http://app.example//locate/api/v2/add-friend");
        params.addBodyParameter("friendCode", code);
        params.addBodyParameter("remarks", userName);
        HttpUtil.get(context, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                CommonUtils.showToast(AddFriendDialog.this.context, "添加成功");
                if (agreeListener != null) {
                    agreeListener.onClick(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // super.onError runs first, so the base HttpListener error handling still happens
                // before this dialog's own cleanup.
                super.onError(code, msg);
                dialogLoadUtils.dissDialog();
                CommonUtils.showToastError(AddFriendDialog.this.context, "添加失败，稍后再试");
            }
        });
    }

    public void setAgreeTv(String content) {
        // agreeTv was found in dialog() during construction, so this changes the label even before
        // the dialog is shown.
        agreeTv.setText(content);
    }

    /**
     * Fills the number field in advance and returns this, so it can be chained before showDialog.
     */
    public AddFriendDialog setCode(String code) {
        codeEt.setText(code);
        return this;
    }

    /**
     * 设置 hint 文本大小
     */
    public void setEditTextHintWithSize(EditText editText, String hintText, int size) {
        // A null or empty hint leaves the current hint untouched. The AbsoluteSizeSpan covers the
        // whole text and, with its second argument true, the size is in density-independent
        // pixels. Passing 16 therefore draws the hint at 16dp, while typed text keeps its own
        // size.
        if (!TextUtils.isEmpty(hintText)) {
            SpannableString ss = new SpannableString(hintText);//定义hint的值
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是sp
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The SpannedString constructor copies the styled text, so the hint keeps the span
            // even if ss were changed later.
            editText.setHint(new SpannedString(ss));
        }
    }


    public interface ResultListener {
        void loadServer(String result);
    }

    public interface AgreeListener {
        void onClick(View view);
    }


    public interface RejectListener {
        void onClick(View view);
    }
}
