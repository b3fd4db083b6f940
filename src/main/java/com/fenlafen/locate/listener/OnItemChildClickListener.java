/*
 * Single-method callback that receives only the position of the clicked child item.
 */
package com.fenlafen.locate.listener;

public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
