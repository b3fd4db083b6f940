package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenlafen.locate.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页页面，打开 extra "url"，标题为 extra "title"
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
    }

    @Override
    protected void initViews() {
        titleTv.setText(getIntent().getStringExtra("title"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Event({R.id.back_iv})
    private void pageClick(View view) {
        finish();
    }
}
