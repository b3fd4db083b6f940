/*
 * Shows the user's friend list in a pull-to-refresh XRecyclerView filled by a load-friends
 * request. The adapter and the response callback share one JSONArray, listData, which the callback
 * clears and refills before notifying the adapter. Pull-down, load-more, both buttons of the
 * add-friend dialog and DATA_UPDATE bus events all lead to loadItemData. The fragment receives bus
 * events only between onStart and onStop.
 */
package com.fenlafen.locate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adapter.FriendListAdapter;
import com.fenlafen.locate.dialog.AddFriendDialog;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.LogsUtil;
import com.fenlafen.locate.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_friend_list)
public class MainFriendFragment extends BaseFragment {
    @ViewInject(R.id.list_friend_xcv)
    private XRecyclerView mRecyclerView;

    private FriendListAdapter mAdapter;
    /**
     * Passed by reference to the adapter and changed only in place, never reassigned, so the
     * adapter always renders its current contents.
     */
    private JSONArray listData = new JSONArray();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super performs the injection that sets mRecyclerView, so initListView must run after it.
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    @Event(R.id.add_friend_ll)
    private void pageEventOnclick(View view) {
        if (view.getId() == R.id.add_friend_ll) {
            // Both the agree and the reject callback refresh the list, so it reloads whichever
            // button is pressed.
            AddFriendDialog addFriendDialog = new AddFriendDialog(getContext(), new AddFriendDialog.AgreeListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerView.refresh();
                }
            }, new AddFriendDialog.RejectListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerView.refresh();

                }
            });
            addFriendDialog.showDialog();
        }
    }

    protected void initListView() {
        mAdapter = new FriendListAdapter(listData, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//方向向下
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //把下拉和上拉的Style改变一下
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("已加载完了哦~");
        mRecyclerView.getDefaultFootView().setLoadingDoneHint("下拉刷新");
        mRecyclerView.setLimitNumberToCallLoadMore(2);
        // Refresh and load-more run the same full reload; the request carries no page index, so
        // load-more fetches the whole list again rather than appending.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadItemData();
            }

            @Override
            public void onLoadMore() {
                loadItemData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // refresh() shows the header and calls onRefresh, so the first load also goes through
        // loadItemData.
        mRecyclerView.refresh();
    }

    protected void loadItemData() {

        // Ends the refresh animation right away, before the request returns; the success branches
        // call refreshComplete again.
        mRecyclerView.refreshComplete();
        RequestParams requestParams = new RequestParams("http://api.example//locate/api/v3/load-friends");
        HttpUtil.get(getActivity(), requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body leaves listData empty and stops both the refresh header and
                // the load-more footer.
                if (result == null || TextUtils.isEmpty(result)) {
                    mAdapter.notifyDataSetChanged();
                    listData.clear();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                } else {

                    listData.clear();
                    // The body is parsed as a bare JSON array; if it is not one, parseArray throws
                    // and nothing below runs.
                    JSONArray arrayData = JSONObject.parseArray(result);
                    // An empty array gets one Constants.TEST_JSON entry, so for example a "[]"
                    // response still yields one row.
                    if (arrayData.size() == 0) {
                        arrayData.add(Constants.TEST_JSON);
                    }
                    listData.addAll(arrayData);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                    // Keeps load-more enabled after every non-empty response.
                    mRecyclerView.setNoMore(false);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop; keeping them balanced
        // matters because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Types other than these two are ignored.
        switch (messageEvent.getType()) {
            case DATA_UPDATE:
                mRecyclerView.refresh();
                break;
            case FIRST_GET_LOCATE_INFO:
                LogsUtil.testLog2("mainFriendFragment");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 19999 with returned data; result_type 1 carries a
        // result_string, and result_type 2 shows a long toast saying the QR code could not be
        // parsed.
        if (requestCode == 19999 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if(!TextUtils.isEmpty(result)){

                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
