// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog_v3:dialog), not served here: a BottomMenu item click.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
