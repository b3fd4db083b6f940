// Stand-in for ChatKit (com.stfalcon:chatkit), not served here: a RecyclerView showing the newest message
// at the bottom; scrolling to the oldest one asks the adapter's OnLoadMoreListener for more.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {
    private int loadedCount;
    private int page;

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <MESSAGE extends IMessage> void setAdapter(final MessagesListAdapter<MESSAGE> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), VERTICAL, true);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int count = adapter.getItemCount();
                if (adapter.loadMoreListener != null && count > loadedCount
                        && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loadedCount = count;
                    adapter.loadMoreListener.onLoadMore(++page, count);
                }
            }
        });
        super.setAdapter(adapter);
    }
}
