/*
 * Shows a loading dialog with an optional message and hides it later, keeping one Dialog per
 * instance so that repeated show calls reuse it. showDialog builds the dialog on first use through
 * dialog(), which returns the cached one on later calls. dissDialog dismisses the dialog without
 * discarding it.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.view.PageLoadingView;

public class DialogLoadUtils {
    private PageLoadingView mPageLoadingView;
    private Dialog mDialog;

    public DialogLoadUtils() {
    }

    /**
     * Only the first call's msgs take effect, because later calls get the cached dialog back. A
     * failure in show() is printed and swallowed, and this is returned either way so calls can be
     * chained.
     */
    public DialogLoadUtils showDialog(Context context, String... msgs) {
        mDialog = dialog(context, msgs);
        if (!mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Can be called before showDialog or more than once, because both checks skip the work when
     * nothing exists or nothing is showing.
     */
    public void dissDialog() {
        if (mPageLoadingView != null) {
            mPageLoadingView.stopAnimation();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Dialog dialog(Context context, String... msgs) {
        if (mDialog != null) return mDialog;
        mPageLoadingView = new PageLoadingView(context);
        Dialog mDialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        TextView proTextTv = view.findViewById(R.id.tv_pro_text);
        if (msgs != null && msgs.length > 0) {
            // With "Loading" as the first message, the text becomes "Loading..."; any further
            // messages are ignored.
            proTextTv.setText(msgs[0] + "...");
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, params);
        return mDialog;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
