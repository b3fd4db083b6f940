package com.fenlafen.locate.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    /**
     * Rv 子条目长按事件
     *
     * @param holder:
     * @param position:
     * @return void
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);
}
