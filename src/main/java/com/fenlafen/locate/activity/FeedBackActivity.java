package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.AppUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：内容发给客服，显示客服回复
 */
@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.feedback_et)
    private EditText feedbackEt;
    @ViewInject(R.id.reply_tv)
    private TextView replyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
    }

    @Override
    protected void initViews() {

    }

    @Event({R.id.back_iv, R.id.submit_tv})
    private void pageClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.submit_tv:
                sendFeedBack();
                break;
            default:
                break;
        }
    }

    private void sendFeedBack() {
        String content = feedbackEt.getText().toString().trim();
        if (content.isEmpty()) {
            showToast("请输入反馈内容");
            return;
        }
        RequestParams params = new RequestParams(HttpUtil.CUSTOMER_SERVICE);
        params.addBodyParameter("sendContent", content);
        params.addBodyParameter("vip", UserUtils.isVip());
        params.addBodyParameter("packageName", AppUtils.getPackageName(this));
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                feedbackEt.setText("");
                replyTv.setText(result);
                showToast("反馈已提交");
            }
        });
    }
}
