/*
 * Shows a staged analysis dialog for a phone number. Eight rows each show a loading indicator that
 * turns into an icon after a random delay, and the outcome follows once the longest delay has
 * passed. The timers start in the constructor through dialog() and initView, not in showDialog.
 * Every step runs on mHandler, whose handleMessage swaps a row for codes 1 to 8 and reveals the
 * no-permission part for 99. When UserUtils.isVip() is true at the end, this dialog closes and a
 * NumNoAuthDialog chosen by authType takes over. That dialog forwards its buttons to this dialog's
 * listeners.
 */
package com.fenlafen.locate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.UserUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

public class SearchNoVipDialog extends Dialog {

    private Activity context;
    private Dialog mDialog;

    /**
     * Made visible only by message 99.
     */
    LinearLayout bottomLl;

    /**
     * funAvlN and funImgN pair by number: initView shows every indicator and hides every icon, and
     * message N hides indicator N and shows icon N.
     */
    AVLoadingIndicatorView funAvl1;
    AVLoadingIndicatorView funAvl2;
    AVLoadingIndicatorView funAvl3;
    AVLoadingIndicatorView funAvl4;
    AVLoadingIndicatorView funAvl5;
    AVLoadingIndicatorView funAvl6;
    AVLoadingIndicatorView funAvl7;
    AVLoadingIndicatorView funAvl8;

    ImageView funImg1;
    ImageView funImg2;
    ImageView funImg3;
    ImageView funImg4;
    ImageView funImg5;
    ImageView funImg6;
    ImageView funImg7;
    ImageView funImg8;

    TextView noVipTv;

    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    /**
     * The listeners are assigned after dialog() has already started the timers. This is enough
     * because they are read only on button taps, and the earliest of those comes once the view is
     * on screen.
     */
    public SearchNoVipDialog(Activity context, String phoneNum, AgreeListener agreeListener, RejectListener rejectListener, int authType) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context, phoneNum, authType);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public SearchNoVipDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(Context context, String phoneNum, int authType) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_no_vip, null);


        // All delays are posted here, so they count from construction, not from showDialog; a
        // dialog shown late skips part of the animation.
        initView(view, phoneNum, authType);
        // The analysis steps still pending end with the dialog's window, which also goes when the
        // hosting activity is destroyed, so none of them runs on a dead window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // The listener must not be null; it is called without a check.
                agreeListener.onClick(v);
            }
        });

        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                rejectListener.onClick(v);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);

        return mDialog;
    }

    private void initView(View view, String phoneNum, int authType) {
        TextView telNumTv = view.findViewById(R.id.tel_num_tv);
        telNumTv.setText("分析" + phoneNum);

        bottomLl = view.findViewById(R.id.bottom_ll);

        funAvl1 = view.findViewById(R.id.fun_avl_1);
        funAvl2 = view.findViewById(R.id.fun_avl_2);
        funAvl3 = view.findViewById(R.id.fun_avl_3);
        funAvl4 = view.findViewById(R.id.fun_avl_4);
        funAvl5 = view.findViewById(R.id.fun_avl_5);
        funAvl6 = view.findViewById(R.id.fun_avl_6);
        funAvl7 = view.findViewById(R.id.fun_avl_7);
        funAvl8 = view.findViewById(R.id.fun_avl_8);
        funAvl1.setVisibility(View.VISIBLE);
        funAvl2.setVisibility(View.VISIBLE);
        funAvl3.setVisibility(View.VISIBLE);
        funAvl4.setVisibility(View.VISIBLE);
        funAvl5.setVisibility(View.VISIBLE);
        funAvl6.setVisibility(View.VISIBLE);
        funAvl7.setVisibility(View.VISIBLE);
        funAvl8.setVisibility(View.VISIBLE);

        funImg1 = view.findViewById(R.id.fun_img_1);
        funImg2 = view.findViewById(R.id.fun_img_2);
        funImg3 = view.findViewById(R.id.fun_img_3);
        funImg4 = view.findViewById(R.id.fun_img_4);
        funImg5 = view.findViewById(R.id.fun_img_5);
        funImg6 = view.findViewById(R.id.fun_img_6);
        funImg7 = view.findViewById(R.id.fun_img_7);
        funImg8 = view.findViewById(R.id.fun_img_8);
        funImg1.setVisibility(View.GONE);
        funImg2.setVisibility(View.GONE);
        funImg3.setVisibility(View.GONE);
        funImg4.setVisibility(View.GONE);
        funImg5.setVisibility(View.GONE);
        funImg6.setVisibility(View.GONE);
        funImg7.setVisibility(View.GONE);
        funImg8.setVisibility(View.GONE);

        noVipTv = view.findViewById(R.id.no_vip_tv);

        // each of the 8 items finishes after a random 1-8 s; the result is shown after the longest one
        Random random = new Random();
        // Holds the largest delay so far, which becomes the time of the final step.
        int waitTime = 0;
        // i runs from 9 down to 2, so item covers 8 down to 1, one value for each handler
        // case 1 to 8.
        for (int i = 9; i > 1; i--) {
            final int item = i - 1;
            // nextInt(8) gives 0 to 7, so itemDelay is 1 to 8 seconds. Example: delays 3, 6, 2, 8,
            // 1, 5, 4, 7 leave waitTime at 8, so the outcome runs at 8000 ms.
            int itemDelay = random.nextInt(8) + 1;
            if (itemDelay > waitTime) {
                waitTime = itemDelay;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The item is updated through handleMessage rather than in this runnable;
                    // item selects the case.
                    mHandler.sendEmptyMessage(item);
                }
            }, itemDelay * 1000);
        }
        int finalWaitTime = waitTime;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // VIP status is read when the final step fires, not when the dialog was built.
                if (UserUtils.isVip()) {
                    // Dismissing detaches the view, which through the attach listener drops any
                    // item messages still queued.
                    mDialog.dismiss();
                    showNoAuthDialog(authType);
                } else {
                    mHandler.sendEmptyMessage(99);
                }
            }
        }, finalWaitTime * 1000);
    }

    /**
     * authType 104 selects the wrong-account title and text; any other value selects the
     * not-authorized ones.
     */
    private void showNoAuthDialog(int authType) {
        String title, content;

        if (authType == 104) {
            title = "手机账号有误";
            content = "        尊敬的用户，您查询的手机账号暂无注册信息，请保证手机账号正确，手机账号为11位；若被定位方已下载本软件并注册，请在被定位方软件中 \"我的>定位申请\" 中处理你的请求定位权限，授权通过后即可查询对方的定位信息。另外手机账号在\"我的\"页面有展示哦，相关操作简要如下图所示：";
        } else {
            title = "未获得授权";
            content = "        尊敬的用户你的定位请求还未获得对方授权，为了保障个人位置隐私，请联系对方用户安装本软件并授权，安装授权位置如下图所示：";
        }

        // Built on this outer Dialog's context. Both callbacks forward to this dialog's listeners,
        // so the caller gets its agree or reject callback from whichever dialog the user ends in.
        NumNoAuthDialog noAuthDialog = new NumNoAuthDialog(getContext(), title, content, new NumNoAuthDialog.AgreeListener() {
            @Override
            public void onClick(View v) {
                agreeListener.onClick(v);
            }
        }, new NumNoAuthDialog.RejectListener() {
            @Override
            public void onClick(View v) {
                rejectListener.onClick(v);
            }
        });

        noAuthDialog.showDialog();
    }

    /**
     * As a field initializer this runs before the constructor body, so mHandler exists when
     * dialog() posts to it. The no-argument Handler binds to the creating thread's Looper, so the
     * dialog must be built on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes 1 to 8 come from the row timers and 99 from the final step for non-VIP users;
            // any other code is ignored.
            switch (msg.what) {
                case 1:
                    funAvl1.setVisibility(View.GONE);
                    funImg1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    funAvl2.setVisibility(View.GONE);
                    funImg2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    funAvl3.setVisibility(View.GONE);
                    funImg3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    funAvl4.setVisibility(View.GONE);
                    funImg4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    funAvl5.setVisibility(View.GONE);
                    funImg5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    funAvl6.setVisibility(View.GONE);
                    funImg6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    funAvl7.setVisibility(View.GONE);
                    funImg7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    // The last row's icon depends on VIP status at the moment it fires: the ok
                    // drawable for VIP users, otherwise error.
                    if (UserUtils.isVip()) {
                        funImg8.setImageResource(R.drawable.ok);
                    } else {
                        funImg8.setImageResource(R.drawable.error);
                    }

                    funAvl8.setVisibility(View.GONE);
                    funImg8.setVisibility(View.VISIBLE);
                    break;

                // Sent only when the user is not VIP, so this part never appears on the VIP path.
                case 99:
                    bottomLl.setVisibility(View.VISIBLE);
                    noVipTv.setText("您无权限");
                    break;
            }
        }
    };

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
