// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog_v3:dialog), not served here: a list dialog at the bottom
// of the screen; a chosen item is handed to the listener with its text and index.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

public class BottomMenu {
    public static void show(AppCompatActivity activity, String[] menuList, OnMenuItemClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(menuList, (d, which) -> listener.onClick(menuList[which], which))
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
