// Stand-in for ChatKit (com.stfalcon:chatkit), not served here: shows each message as a text bubble (end for
// senderId's own messages, start for others); a long click selects, and the selected texts can be copied.
package com.stfalcon.chatkit.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String senderId;
    private final List<MESSAGE> items = new ArrayList<>();
    private final List<MESSAGE> selected = new ArrayList<>();
    private SelectionListener selectionListener;
    OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    /**
     * The imageLoader is not kept here because the bubbles show no avatar or image, whereas
     * ChatKit uses it to load avatars and image messages.
     */
    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * No date header is inserted here, unlike ChatKit, which puts one between messages of
     * different days, so positions here count messages only.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> list = new ArrayList<>(messages);
        if (reverse) Collections.reverse(list);
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void enableSelectionMode(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The bubbles here are plain texts with no avatar or other child views to click. */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
    }

    public void copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean deselectAfter) {
        StringBuilder text = new StringBuilder();
        for (MESSAGE message : items) {
            if (!selected.contains(message)) continue;
            if (text.length() > 0) text.append("\n\n");
            text.append(formatter == null ? message.getText() : formatter.format(message));
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("messages", text));
        if (deselectAfter) unselectAllItems();
    }

    public void unselectAllItems() {
        selected.clear();
        notifyDataSetChanged();
        if (selectionListener != null) selectionListener.onSelectionChanged(0);
    }

    private void toggleSelection(MESSAGE message) {
        if (!selected.remove(message)) selected.add(message);
        notifyItemChanged(items.indexOf(message));
        selectionListener.onSelectionChanged(selected.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recyclerView = view;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView bubble = new TextView(parent.getContext());
        bubble.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.setPadding(32, 16, 32, 16);
        return new RecyclerView.ViewHolder(bubble) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        TextView bubble = (TextView) holder.itemView;
        bubble.setText(message.getText());
        bubble.setGravity(senderId.equals(message.getUser().getId()) ? Gravity.END : Gravity.START);
        bubble.setBackgroundColor(selected.contains(message) ? 0x334082FF : 0);
        bubble.setOnLongClickListener(v -> {
            if (selectionListener == null) return false;
            toggleSelection(message);
            return true;
        });
        bubble.setOnClickListener(v -> {
            if (selectionListener != null && !selected.isEmpty()) toggleSelection(message);
        });
    }
}
