/*
 * Builds a dialog from the dialog_select_type layout as soon as the object is created and exposes
 * it through the public dialog field, so callers show it themselves; the close icon dismisses it,
 * but touches outside it do not.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlafen.locate.R;

public class SelectDialog {


    private Context context;

    public Dialog dialog;

    public SelectDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_type, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dialog.dismiss();
            }
        });
    }


}
