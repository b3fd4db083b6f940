/*
 * Shows a paged list of JSON records fetched from the server in an XRecyclerView, with
 * pull-to-refresh and load-more. onCreate sets up the list and wires its refresh and load-more
 * callbacks, then asks for page 1. Each callback adjusts pageIndex and calls loadItemData, whose
 * response handler either replaces the shared listData (page 1) or appends to it (later pages) and
 * then notifies the adapter. A page shorter than pageSize turns load-more off.
 */
package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adapter.LocateAuthListAdapter;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.StatusBarUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_locate_auth)
public class LocateAuthActivity extends BaseActivity {

    @ViewInject(R.id.letter_box_list_recyclerview)
    private XRecyclerView mRecyclerView;

    /**
     * Built over the listData instance itself, so changing listData in place and calling
     * notifyDataSetChanged is how the screen updates.
     */
    LocateAuthListAdapter mAdapter;

    /**
     * One-based page number sent with each request. Refresh resets it to 1, load-more increments
     * it, and a failed load-more steps it back.
     */
    private int pageIndex = 1;

    /**
     * Holds every page loaded since the last refresh. The adapter keeps this same instance, so it
     * is cleared and filled in place and never reassigned.
     */
    private JSONArray listData = new JSONArray();

    /**
     * Not sent to the server; it only detects the last page. For example, a page of 7 items (7 <
     * 10) turns load-more off, while a full page of 10 leaves it on.
     */
    private int pageSize = 10;

    @ViewInject(R.id.no_data_ll)
    private LinearLayout noDataLl;

    private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("已加载完了哦~");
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
        // The adapter is attached before the first request, so the response handler only has to
        // fill listData and notify.
        mAdapter = new LocateAuthListAdapter(listData, this);
        mRecyclerView.setAdapter(mAdapter);
        // pageIndex is still 1 here, so this first response takes the replace path in onSuccess.
        loadItemData();
    }

    @Event(value = {R.id.go_back_iv})
    private void pageOnclick(View view) {
        if (view.getId() == R.id.go_back_iv) {
            finish();
        }
    }

    /**
     * 加载数据
     */
    private void loadItemData() {
        // Shown for every request, including refresh and load-more. Both onSuccess and onError
        // dismiss it.
        dialogLoadUtils.showDialog(LocateAuthActivity.this, "数据加载中");
        RequestParams requestParams = new RequestParams("http://app.locate-service.example//locate/api/v2/list-apply-locate");
        requestParams.addBodyParameter("pageIndex", pageIndex + "");
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                // This empty check applies only to page 1. There, a null, empty or zero-length
                // array response clears the list and shows the no-data view. Both refreshComplete
                // and loadMoreComplete are called, so whichever indicator is running stops.
                if (pageIndex == 1 && (result == null || TextUtils.isEmpty(result) || JSON.parseArray(result).size() == 0)) {
                    noDataLl.setVisibility(View.VISIBLE);
                    mRecyclerView.loadMoreComplete();
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                    return;
                }
                noDataLl.setVisibility(View.GONE);
                JSONArray jsonArray = JSON.parseArray(result);

                // Page 1 replaces the current list and ends the pull-to-refresh indicator; later
                // pages append and end the load-more footer.
                if (pageIndex == 1) {
                    listData.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                listData.addAll(jsonArray);
                mAdapter.notifyDataSetChanged();
                // For example, 3 items on page 4 (3 < 10) marks the list as complete, so no
                // further load-more is triggered.
                if (jsonArray.size() < pageSize) {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dialogLoadUtils.dissDialog();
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
}
