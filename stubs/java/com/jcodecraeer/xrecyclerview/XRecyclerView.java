// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), not served here: a RecyclerView whose
// refresh (refresh() or a pull down at the top) and load-more (scrolled to the end) call the LoadingListener.
// It draws no header or footer, so their style settings are not kept.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean loadingData;
    private boolean noMore;
    private boolean refreshing;
    private int limitNumberToCallLoadMore = 1;
    private float downY = -1;
    private final ArrowRefreshHeader refreshHeader = new ArrowRefreshHeader();
    private final LoadingMoreFooter footView = new LoadingMoreFooter();

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refresh() {
        if (loadingListener == null) return;
        refreshing = true;
        noMore = false;
        loadingData = false;
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        if (count > 0 && last >= count - limitNumberToCallLoadMore) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            if (!refreshing && !canScrollVertically(-1) && e.getRawY() - downY > getHeight() / 5f) refresh();
            downY = -1;
        }
        return super.onTouchEvent(e);
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public static class ArrowRefreshHeader {

        public void setRefreshTimeVisible(boolean visible) {
        }
    }

    public static class LoadingMoreFooter {

        public void setLoadingHint(String hint) {
        }

        public void setNoMoreHint(String hint) {
        }

        public void setLoadingDoneHint(String hint) {
        }
    }
}
