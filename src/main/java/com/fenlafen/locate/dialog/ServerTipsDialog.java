/*
 * Shows a two-stage loading dialog. Construction builds it from dialog_server_tips with the city
 * text and agree row hidden, then schedules a message for five seconds later. When that message
 * arrives, mHandler switches the Lottie animation to a success clip that plays once, reveals the
 * hidden views, fills the city from ConfigUtil.getIpCity() and replaces the content text. The
 * agree row is the dialog's only dismiss control, and because it starts out invisible, the user
 * can close the dialog only after the reveal.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.ConfigUtil;

public class ServerTipsDialog extends BaseDialog {


    private Context context;

    private Dialog mDialog;

    LottieAnimationView animationView;

    TextView contentTv;

    TextView cityTv;

    LinearLayout agreeLl;

    public interface AgreeListener {
        void onClick(View clickedView);
    }

    public interface RejectListener {
        void onClick(View clickedView);
    }

    public ServerTipsDialog(Context context) {
        super(context);
        this.context = context;
        // Field initializers run before this constructor body, so mHandler already exists when
        // dialog() posts to it.
        mDialog = dialog(context);

    }

    public void showDialog(){
        if (activityRun(context)) mDialog.show();
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_tips, null);

        contentTv=view.findViewById(R.id.content_tv);
        cityTv=view.findViewById(R.id.city_tv);
        animationView=view.findViewById(R.id.animator_view);
        agreeLl=view.findViewById(R.id.agree_ll);




        // INVISIBLE keeps the agree row's space in the layout, while GONE removes the city line's
        // space, so only the city line changes the layout when it is revealed.
        agreeLl.setVisibility(View.INVISIBLE);
        cityTv.setVisibility(View.GONE);

        // The five-second countdown starts at construction, not at showDialog, and it fires
        // whether or not the dialog has been shown or already dismissed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        },5000);

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                mDialog.dismiss();
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);
        return mDialog;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * constructor must run on a thread with a Looper, normally the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            animationView.setAnimation("lottie/locat_init_success.json");
            animationView.playAnimation();
            animationView.setRepeatCount(0);
            cityTv.setVisibility(View.VISIBLE);
            agreeLl.setVisibility(View.VISIBLE);

            cityTv.setText(ConfigUtil.getIpCity());
            contentTv.setText("定位服务供应地加载成功");
        }
    };

}
