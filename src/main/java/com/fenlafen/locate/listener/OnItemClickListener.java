package com.fenlafen.locate.listener;

public interface OnItemClickListener {

    /**
     * Rv 子条目点击事件
     *
     * @param position:
     * @return void
     */
    void onItemClick(int position);
}
