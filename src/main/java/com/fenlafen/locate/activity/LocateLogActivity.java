/*
 * Shows a paged list of location track records for the code passed in as "friendCode", with
 * pull-to-refresh and load-more through an XRecyclerView. initViews checks the code and sets up
 * the list. loadItemData requests the current pageIndex. When the response code passes, or the
 * user is VIP, it posts the "locateInfoV3s" array text through mHandler to showLocateLog, which
 * replaces or appends listData for the adapter. Otherwise it toasts the status message and empties
 * the list. While the activity is started it is registered on EventBus, and a DATA_UPDATE event
 * triggers a refresh.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adapter.LocateListAdapter;
import com.fenlafen.locate.enums.UserLocateAuthStatus;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acitvity_main_locate_list)
public class LocateLogActivity extends BaseActivity {

    /**
     * Message type that carries one page of track text from the HTTP callback to mHandler.
     */
    private static final int MSG_SHOW_TRACK = 9110;


    private String friendCode;

    @ViewInject(R.id.list_locate_xcv)
    private XRecyclerView mRecyclerView;

    private LocateListAdapter mAdapter;

    @ViewInject(R.id.locate_code_tv)
    private TextView locateCodeTv;

    @ViewInject(R.id.user_name_tv)
    private TextView userNameTv;

    @ViewInject(R.id.no_data_ll)
    private LinearLayout noDataLl;

    private JSONArray listData = new JSONArray();

    private int pageIndex = 1;

    /**
     * Created with the no-argument constructor during activity construction, so it uses that
     * thread's Looper. showLocateLog therefore runs on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TRACK:
                    Bundle bundle = msg.getData();
                    String trackInfo = bundle.getString("trackInfo");
                    showLocateLog(trackInfo);
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // An empty code ends the screen before any list setup or request.
        friendCode = getIntent().getStringExtra("friendCode");
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(friendCode)) {
            showTestToast("定位账号错误");
            finish();
            // The return keeps initListView from running, so no request is sent without a code.
            return;
        }

        locateCodeTv.setText(friendCode);
        userNameTv.setText(name);
        initListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();

    }

    protected void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        // The end-of-list footer tells the user to pull down to refresh, which is the only way to
        // reset pageIndex to 1.
        mRecyclerView.getDefaultFootView().setNoMoreHint("已加载完毕，下拉刷新~");
        mRecyclerView.setLimitNumberToCallLoadMore(2);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadItemData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadItemData();
            }
        });
        // The adapter also receives friendCode.
        mAdapter = new LocateListAdapter(listData, this, friendCode);
        mRecyclerView.setAdapter(mAdapter);
        loadItemData();
    }

    protected void loadItemData() {
        RequestParams requestParams = new RequestParams("http://app.locate-service.example//locate/api/v3/locate-track-page");
        requestParams.addBodyParameter("friendCode", friendCode);
        // pageIndex is added as an int here, unlike the string in the other list screens.
        requestParams.addBodyParameter("pageIndex", pageIndex);
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                // The error branch runs only when the code is not PASS and the user is not VIP.
                // VIP users get the track data whatever the status code. The toast text comes from
                // the enum entry that matches the code.
                if (code != UserLocateAuthStatus.PASS.code && !UserUtils.isVip()) {
                    UserLocateAuthStatus byCode = UserLocateAuthStatus.getByCode(code);
                    showToast(byCode.msg);
                    noDataLl.setVisibility(View.VISIBLE);
                    mRecyclerView.loadMoreComplete();
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    // The track array is passed as a JSON string in a Bundle under "trackInfo",
                    // the key handleMessage reads back.
                    Message message = new Message();
                    message.what = MSG_SHOW_TRACK;
                    Bundle bundle = new Bundle();
                    bundle.putString("trackInfo", jsonObject.getString("locateInfoV3s"));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only the indicator is stopped here; listData and the no-data view keep their
                // current state.
                if (pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    // the failed page is asked for again by the next load-more
                    pageIndex--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void showLocateLog(String trackInfo) {
        // Covers a null value, empty text and an empty JSON array alike.
        if (trackInfo == null || TextUtils.isEmpty(trackInfo) || JSON.parseArray(trackInfo).size() == 0) {
            // a later page with no items ends the list and keeps the pages already shown
            if (pageIndex > 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                return;
            }
            // An empty first page hides the list itself as well as clearing it, and shows the
            // no-data view.
            mRecyclerView.setVisibility(View.GONE);
            noDataLl.setVisibility(View.VISIBLE);
            mRecyclerView.loadMoreComplete();
            listData.clear();
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
            return;
        }
        // Both views are switched back, because an earlier empty first page may have hidden the
        // list.
        noDataLl.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        JSONArray jsonArray = JSON.parseArray(trackInfo);

        // Page 1 replaces the list and ends the refresh indicator; later pages append and end the
        // load-more footer.
        if (pageIndex == 1) {
            listData.clear();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        listData.addAll(jsonArray);
        mAdapter.notifyDataSetChanged();
        // The last-page threshold here is 20. For example, 12 items ends load-more. A full page of
        // 20 leaves it on, and the next empty page ends it through the branch above.
        if (jsonArray.size() < 20) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are received only while
        // the screen is started. With sticky off, an event posted while stopped is not replayed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case DATA_UPDATE:
                // Starts a refresh through the loading listener, which resets pageIndex to 1 and
                // reloads the first page.
                mRecyclerView.refresh();
                break;
        }
    }
}
