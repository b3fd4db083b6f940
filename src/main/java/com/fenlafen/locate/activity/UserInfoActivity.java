/*
 * Shows the signed-in user's profile and offers logout and account cancellation. onCreate fills
 * the text views from UserUtils and resets Constants.loginout to false. A click handler that
 * xutils binds to three view ids either finishes, opens a confirmation dialog that leads to
 * cancellation, or calls userLoginOut. Logout clears the in-memory user and stored preferences and
 * goes to LoginActivity, while cancellation sends a request and, only on success, clears
 * preferences, sets Constants.loginout to true and closes this screen.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlafen.locate.App;
import com.fenlafen.locate.R;
import com.fenlafen.locate.bean.LocateUser;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_useinfo)
public class UserInfoActivity extends BaseActivity {

    @ViewInject(R.id.id_tv)
    private TextView idTv;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.code_tv)
    private TextView codeTv;
    @ViewInject(R.id.time_tv)
    private TextView timeTv;
    @ViewInject(R.id.vip_tv)
    private TextView vipTv;
    @ViewInject(R.id.vip_end_tv)
    private TextView vipEndTv;
    @ViewInject(R.id.vip_info_ll)
    private LinearLayout vipInfoLl;

    /**
     * Set in onCreate but not read anywhere in this class.
     */
    App app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        app = (App) getApplication();
        initUI();
        // Reset whenever this screen is created; within this class it becomes true only in the
        // cancellation success callback.
        Constants.loginout = false;
    }

    private void initUI(){
        // Concatenating with an empty string turns the id into text for setText.
        idTv.setText(UserUtils.getUserId() + "");
        nameTv.setText(UserUtils.getNike());
        codeTv.setText(UserUtils.getCode());
        timeTv.setText(UserUtils.getCreatedTime());
        // For non-VIP users the two VIP fields keep whatever the layout gives them.
        if (UserUtils.isVip()) {
            vipTv.setText("是");
            vipEndTv.setText(UserUtils.vipEnd());
        }
    }

    @Event(value = {R.id.back_iv,R.id.cancellation_tv,R.id.login_out_ll})
    private void pageEventOnclick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.cancellation_tv:
                // Cancellation runs only after the user agrees in this dialog; the reject listener
                // does nothing.
                CommonDialog cancellationDialog = new CommonDialog(UserInfoActivity.this, "注销后此账号的所有数据将无法找回", new CommonDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        cancellation();
                    }
                }, new CommonDialog.RejectListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                cancellationDialog.setAgreeTv("注销");
                cancellationDialog.showDialog();
                break;
            case R.id.login_out_ll:
                userLoginOut();
                break;
        }
    }

    private void userLoginOut() {
        // The cached user object is replaced before preferences are cleared, so neither the cached
        // object nor the stored preferences keep the old account when LoginActivity starts.
        UserUtils.USER_INFO = new LocateUser();
        PreferenceUtil.clearAllData(UserInfoActivity.this);
        // LoginActivity is started before the activity stack is trimmed.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityManager.getScreenManager().popAllActivityExceptOne();
    }

    private void cancellation() {
        // The loading dialog is dismissed in both the success and the error callback.
        dialogLoadUtils.showDialog(this, "注销中");
        RequestParams params = new RequestParams("http://app.example//lovelocate/api/user/v1/cancellation");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                dialogLoadUtils.dissDialog();
                // Unlike userLoginOut, success does not reset UserUtils.USER_INFO or open
                // LoginActivity; it only sets the flag, clears preferences and closes this screen.
                Constants.loginout = true;
                PreferenceUtil.clearAllData(UserInfoActivity.this);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure no data is cleared and the user stays on this screen.
                dialogLoadUtils.dissDialog();
            }
        });
    }

    /**
     * Empty because this screen does all its setup in onCreate.
     */
    @Override
    protected void initViews() {

    }
}
