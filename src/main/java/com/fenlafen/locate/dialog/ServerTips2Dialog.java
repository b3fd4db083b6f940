/*
 * Builds a single dialog from the dialog_server2_tips layout at construction and keeps it in
 * mDialog, which showDialog shows only when activityRun accepts the stored context. Back-press and
 * outside touch are both disabled, so the dialog closes only through its close icon or its agree
 * row. The agree row opens UpdateVipActivity before it dismisses the dialog.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.UpdateVipActivity;

public class ServerTips2Dialog extends BaseDialog {


    private Context context;

    private Dialog mDialog;

    LottieAnimationView animationView;

    TextView cityTv;

    LinearLayout agreeLl;

    public interface AgreeListener {
        void onClick(View clickedView);
    }

    public interface RejectListener {
        void onClick(View clickedView);
    }

    public ServerTips2Dialog(Context context) {
        super(context);
        this.context = context;
        // dialog() also fills cityTv, animationView and agreeLl as a side effect, so those fields
        // are set only after this call returns.
        mDialog = dialog(context);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog(){
        if (activityRun(context)) mDialog.show();
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server2_tips, null);

        cityTv=view.findViewById(R.id.city_tv);
        animationView=view.findViewById(R.id.animator_view);
        agreeLl=view.findViewById(R.id.agree_ll);

        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The Intent is built with the base class's getContext() but started through the
                // context passed to dialog().
                context.startActivity(new Intent(getContext(),UpdateVipActivity.class));
                mDialog.dismiss();
            }
        });

        TextView tips = view.findViewById(R.id.unlock_tv);
        // Only the unlock label gets the base class's default typeface; the other texts keep the
        // font from the layout.
        tips.setTypeface(getDefaultTypeface(context));

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);
        return mDialog;
    }


}
