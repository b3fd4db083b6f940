/*
 * Builds a warning dialog from dialog_warn_tips whose title and content come from the JSON text in
 * ConfigUtil.MAIN_WARN_DIALOG_CONTENT, read once when the dialog is built. Its single agree row
 * dismisses the dialog and then calls the caller's listener. showDialog shows the dialog only when
 * activityRun accepts the stored context.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.ConfigUtil;

public class WarnTipsDialog extends BaseDialog {


    private Context context;

    private AgreeListener agreeListener;

    private Dialog mDialog;

    public interface AgreeListener {
        void onClick(View clickedView);
    }

    public interface RejectListener {
        void onClick(View clickedView);
    }

    public WarnTipsDialog(Context context, AgreeListener agreeListener) {
        super(context);
        this.context = context;
        mDialog = dialog(context);
        // The listener is read only when the agree row is tapped, so assigning it after dialog()
        // works, but it must be non-null.
        this.agreeListener=agreeListener;
    }

    public void showDialog(){
        if (activityRun(context)) mDialog.show();
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warn_tips, null);
        TextView contentTv = view.findViewById(R.id.content_tv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        // When the config string is null or empty, the layout's own texts stay. Otherwise the
        // string is parsed as a JSON object, and its "title" and "content" keys fill the two
        // views; for example, {"title":"A","content":"B"} sets the title to A and the content to
        // B.
        if (!TextUtils.isEmpty(ConfigUtil.MAIN_WARN_DIALOG_CONTENT)){
            JSONObject jsonObject = JSON.parseObject(ConfigUtil.MAIN_WARN_DIALOG_CONTENT);
            contentTv.setText(jsonObject.getString("content"));
            titleTv.setText(jsonObject.getString("title"));
        }
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                mDialog.dismiss();
                agreeListener.onClick(clickedView);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);
        return mDialog;
    }


}
