/*
 * Shows a paged list of location track entries in an XRecyclerView, fetched by a locate-track-page
 * request for the current user code. pageIndex is shared state: refresh resets it to 1, load-more
 * increments it, and loadItemData sends it with each request. A response whose code is PASS, or
 * any response when the user is a VIP, is passed through mHandler to showLocateLog, which replaces
 * or extends listData, the array the adapter renders. Other codes show the matching status message
 * and empty the list.
 */
package com.fenlafen.locate.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adapter.LocateListAdapter;
import com.fenlafen.locate.enums.UserLocateAuthStatus;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.LogsUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_locate_list)
public class MainLocateListFragment extends BaseFragment {
    /**
     * Message id used only to post track data from the HTTP callback to mHandler.
     */
    private static final int MSG_SHOW_TRACK = 9110;

    @ViewInject(R.id.list_locate_xcv)
    private XRecyclerView mRecyclerView;
    private LocateListAdapter mAdapter;

    private JSONArray listData = new JSONArray();
    /**
     * Page number starting at 1; page 1 replaces the list, higher pages append to it.
     */
    private int pageIndex = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_TRACK) {
                Bundle data = msg.getData();
                String locateInfo = data.getString("trackInfo");
                showLocateLog(locateInfo);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    protected void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//方向向下
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //把下拉和上拉的Style改变一下
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("");
        mRecyclerView.setLimitNumberToCallLoadMore(2);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showLocateLog clear listData before adding the new page.
                pageIndex = 1;
                loadItemData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so load-more after page 1 asks for page 2.
                pageIndex++;
                loadItemData();
            }
        });
        mAdapter = new LocateListAdapter(listData, getActivity(), UserUtils.getMyLocateCode());
        mRecyclerView.setAdapter(mAdapter);
        // Loads page 1 directly, without the refresh header animation.
        loadItemData();
    }

    protected void loadItemData() {
        RequestParams requestParams = new RequestParams("http://api.example//locate/api/v3/locate-track-page");

        // friendCode comes from UserUtils.getCode(), and pageIndex is the shared page counter.
        requestParams.addBodyParameter("friendCode", UserUtils.getCode());
        requestParams.addBodyParameter("pageIndex", pageIndex);//第几页,从1开始
        HttpUtil.get(getContext(), requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The response must be a JSON object; getIntValue yields 0 when code is absent.
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                // A VIP user passes even when the code is not PASS; the raw locateInfoV3s string,
                // which may be null, is forwarded unchanged.
                if (code == UserLocateAuthStatus.PASS.code || UserUtils.isVip()) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_TRACK;
                    Bundle bundle = new Bundle();
                    bundle.putString("trackInfo", jsonObject.getString("locateInfoV3s"));
                    msg.setData(bundle);
                    // Posting to mHandler moves the list update out of the callback and into
                    // handleMessage.
                    mHandler.sendMessage(msg);//通过handler对象的sendMessage方法将消息传给handler
                } else {
                    // getByCode maps the code to a UserLocateAuthStatus, whose msg is shown; the
                    // list is then emptied and both loading indicators stopped.
                    showToast(UserLocateAuthStatus.getByCode(code).msg);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.loadMoreComplete();
                    listData.clear();
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    private void showLocateLog(String locateLog) {
        // Null, empty or a zero-length JSON array all end loading without adding rows; for example
        // "[]" on page 3 stops the footer and also empties listData.
        if (locateLog == null || TextUtils.isEmpty(locateLog) ||
                JSON.parseArray(locateLog).size() == 0) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.loadMoreComplete();
            listData.clear();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            JSONArray data = JSON.parseArray(locateLog);
            mAdapter.notifyDataSetChanged();
            // Page 1 replaces the rows and ends the refresh header; later pages keep the existing
            // rows and end the load-more footer.
            if (pageIndex == 1) {
                listData.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            listData.addAll(data);
            // A page of fewer than 20 rows is taken as the last: 13 rows on page 2 turns on
            // no-more so load-more stops being offered, while exactly 20 rows leaves it available.
            if (data.size() < 20) {
                mRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so DATA_UPDATE events arrive only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case DATA_UPDATE:
                // refresh() runs onRefresh, so the list reloads from page 1.
                mRecyclerView.refresh();
                break;
            case FIRST_GET_LOCATE_INFO:
                LogsUtil.testLog2("mainLocateListFragment");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
