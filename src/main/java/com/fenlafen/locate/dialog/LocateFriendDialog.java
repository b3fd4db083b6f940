/*
 * Shows a membership paywall: six check rows for a phone number appear one every half second, the
 * last one turns to an error animation, and then a pay panel offers a three-year membership.
 * Tapping pay goes through goPay to createOrder, which posts an order to the server.
 * preOrderCallHandler then launches the WeChat or Alipay SDK with the returned order data.
 * payHandler turns payment outcomes into toasts, a confirm-and-query step through
 * checkOrderStatus, or changeVip, which records the membership and opens VIPDialog. The per-dialog
 * order number trandeNo ties these steps together, and api must be set by initWxApi before the
 * WeChat branch uses it.
 */
package com.fenlafen.locate.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.bean.PayResult;
import com.fenlafen.locate.bean.WxPayResult;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.enums.OrderStatus;
import com.fenlafen.locate.enums.PayType;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.BbPay;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerUrls;
import com.fenlafen.locate.utils.StringUtils;
import com.fenlafen.locate.utils.UserUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.xutils.http.RequestParams;

/**
 * Although it extends DialogFragment, display does not go through the fragment: the constructor
 * builds a plain Dialog on the given Activity and showDialog shows it directly, while the
 * overridden lifecycle methods only call super.
 */
public class LocateFriendDialog extends DialogFragment {
    //支付宝支付返回
    public static final int MSG_PAY_RESULT_ALI_PAY = 101;
    //支付成功
    private static final int MSG_PAY_SUCCESS = 3;
    //支付未完成
    private static final int MSG_PAY_FAIL = 4;
    //服务器错误
    private static final int MSG_SYSTEM_ERROR = 99;
    /**
     * The host Activity, used for inflation, HTTP calls, toasts and both payment SDKs; showDialog
     * checks that it is still alive.
     */
    private Activity context;
    /**
     * Built once in the constructor, then dismissed by the close button, by paySuccessEd, or when
     * checkVipInfo finds an active membership.
     */
    private Dialog mDialog;
    /**
     * Counts rows already started; refreshTask post-increments it on every run, including the
     * final run that stops, so with six rows it ends at 7.
     */
    private int contentCount = 0;

    /**
     * Rows are added to contentRoot; showPay stays hidden until the last row's animation ends.
     */
    private LinearLayout contentRoot, showPay;

    /**
     * One random UUID per dialog, made in dialog(); createOrder, checkOrderStatus and changeVip
     * all send it, so repeated pay taps on one dialog reuse the same order number.
     */
    private String trandeNo = "";
    /**
     * Recreated by initWxApi on every pay tap; checkWechatApp and the WeChat branch of
     * preOrderCallHandler both read it.
     */
    IWXAPI api = null; //微信API
    /**
     * Set true only after a WeChat pay request has been sent; nothing in this class resets it.
     */
    public boolean goWxPay = false; //是否前往微信支付

    private String telNum;

    /**
     * Field initializers run before this body, so the row lists, handler and refreshTask already
     * exist when dialog() starts the rows; telNum is assigned first because dialog() writes it
     * into the header and the first row.
     */
    public LocateFriendDialog(Activity context, String telNum) {
        this.context = context;
        contentCount = 0;
        this.telNum = telNum;
        this.mDialog = dialog(context);
    }

    public void showDialog() {
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    /**
     * Returns false for null or for an Activity that is finishing or destroyed; any non-Activity
     * context counts as running.
     */
    public boolean activityRun(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
                return false;
        }
        return true;
    }

    /**
     * Besides building the view, this makes a new trandeNo and starts the row sequence, so a
     * second call would append six more entries and restart the posting. The price label divides
     * the amount in cents by 100 with integer division, e.g. 19950 shows as "（199/三年）".
     */
    public Dialog dialog(Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        trandeNo = UUID.randomUUID().toString();
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_locate_friend, null);
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        showPay = view.findViewById(R.id.show_pay);
        showPay.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tel_num)).setText(telNum);
        view.findViewById(R.id.licence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ServerUrls.VIP_LICENCE);
                intent.putExtra("title", "会员协议");
                context.startActivity(intent);
            }
        });

        view.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPay();
            }
        });
        ((TextView) view.findViewById(R.id.price)).setText("（" + ConfigUtil.PERICE_YEAR3 / 100 + "/三年）");

        ((TextView) view.findViewById(R.id.title)).setTypeface(getDefaultTypeface());
        contentRoot = view.findViewById(R.id.content_root);
        // Must run after contentRoot is assigned, because every row is attached to it.
        startRefreshing();

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    /**
     * numStr is the 1-based row number as text; the row fades in over 500 ms while its status
     * animation is set to play once.
     */
    private void setItemContent(String numStr, String content, String contentSub) {
        View view = LayoutInflater.from(context).inflate(R.layout.locate_check_line_card, contentRoot, false);
        view.setAlpha(0.f);
        view.animate().alpha(1f).setDuration(500).start();
        ((TextView) view.findViewById(R.id.num)).setText(numStr);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        ((TextView) view.findViewById(R.id.content_sub)).setText(contentSub);
        LottieAnimationView statusAnima = view.findViewById(R.id.status);
        statusAnima.setRepeatCount(0);
        statusAnima.setAnimation("lottie/7751-load.json");
        statusAnima.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                statusAnima.setRepeatCount(0);
                // The comparison is on text, so only the row labelled with the list size, "6" of
                // six, swaps to the error animation and reveals the pay panel; every earlier row
                // swaps to the success animation.
                if (numStr.equalsIgnoreCase(String.valueOf(contents.size()))) {
                    statusAnima.setAnimation("lottie/error.json");
                    showPay.setVisibility(View.VISIBLE);
                } else {
                    statusAnima.setAnimation("lottie/locat_init_success.json");
                }
            }
        });
        contentRoot.addView(view);
    }

    private ArrayList<String> contents = new ArrayList<>();
    private ArrayList<String> contentsSub = new ArrayList<>();

    /**
     * index is 1-based, so index 1 reads entries 0 of both lists.
     */
    private void addNewContent(int index) {
        setItemContent("" + index, contents.get(index - 1), contentsSub.get(index - 1));
    }

    private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Post-increment compares the old count and then passes the new one: runs see 0..5 and
            // add rows 1..6, each 500 ms apart, and the run that sees 6 stops rescheduling.
            if (contentCount++ < contents.size()) {
                addNewContent(contentCount);
                handler.postDelayed(this, 500);
            }
        }
    };


    private void startRefreshing() {
        // Six label/sub-label pairs in display order; the first label is the phone number itself,
        // and the list size decides which row counts as last.
        contents.add(telNum);
        contentsSub.add("合法性校验");
        contents.add("定位服务");
        contentsSub.add("设备位置可用性");
        contents.add("位置服务器");
        contentsSub.add("API接口链接尝试");
        contents.add("PING链接卫星");
        contentsSub.add("超时情况检查");
        contents.add("TCP服务端到端");
        contentsSub.add("建立链接");
        contents.add("解锁定位");
        contentsSub.add("隐私定位权限检查");

        handler.post(refreshTask);
    }

    /**
     * Loads the font from assets on every call.
     */
    protected Typeface getDefaultTypeface() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/boot.otf");
    }

    /**
     * 购买会员
     */
    private void goPay() {
        // initWxApi must come first because checkWechatApp reads api. WeChat is used only when
        // that check passes and the configured PAY_TYPE is not ALIPAY; otherwise Alipay is used,
        // both at the three-year price.
        initWxApi();
        if (checkWechatApp() && ConfigUtil.PAY_TYPE != PayType.ALIPAY) {
            //立即去支付
            createOrder(PayType.WECHAT.code, ConfigUtil.PERICE_YEAR3);
        } else {
            createOrder(PayType.ALIPAY.code, ConfigUtil.PERICE_YEAR3);
        }

    }

    public void createOrder(final int payType, final int amount) {
        String channel = Constants.CHANNEL;
        // Keeps only the first character of the channel, e.g. "huawei" becomes "h"; an empty
        // channel gives "d". That letter prefixes tradeName.
        channel = !TextUtils.isEmpty(channel) ? channel.substring(0, 1) : "d";
        // The loading dialog is closed in both callbacks before anything else happens.
        dialogLoadUtils.showDialog(context, "支付中");
        RequestParams entity = new RequestParams("http://app.vendor.example//locate/api/v3/create-order");
        entity.addBodyParameter("payType", payType);
        entity.addBodyParameter("tradeName", channel + "vip升级服务客服电话:10000000000");
        entity.addBodyParameter("outTradeNo", trandeNo);
        entity.addBodyParameter("amount", amount);
        entity.addBodyParameter("backParams", "2");
        entity.addBodyParameter("channel",Constants.CHANNEL);
        entity.addBodyParameter("appKey", BbPay.getInstance(context).getAppKey());
        entity.addBodyParameter("version", 2);
        entity.addBodyParameter("packageName", context.getPackageName());
        entity.addBodyParameter("wxAppId", Constants.WX_APPID);
        entity.addBodyParameter("payUserId", UserUtils.getUserId());
        entity.addBodyParameter("appIdVersion", Constants.APP_ID_VERSION);
        entity.addBodyParameter("userChannel", 1);
        HttpUtil.post(context, entity, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                dialogLoadUtils.dissDialog();
                Message message = preOrderCallHandler.obtainMessage();
                // The payment-type code becomes the message code so preOrderCallHandler can
                // dispatch on it, and the raw response body travels as obj.
                message.what = payType;
                message.obj = s;
                preOrderCallHandler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dialogLoadUtils.dissDialog();
                //1604是已经 购买了的错误码
                if (code == 1604) {
                    checkVipInfo();
                } else {
                    EventUtils.event(context, EventType.CREATE_ORDER_FAIL, code + msg);
                    Message message = preOrderCallHandler.obtainMessage();
                    // Any failure other than 1604 sends -1 rather than a payment-type code, after
                    // logging the code and message as an event.
                    message.what = -1;
                    preOrderCallHandler.sendMessage(message);
                }

            }
        });

    }

    /**
     * Grants a membership from now until three years later; vipDay is the day count between those
     * dates as DateUtil computes it. Only the success path is handled here: the response is cached
     * under "vip_user_info" and then paySuccessEd runs.
     */
    private void changeVip() {
        RequestParams requestParams = new RequestParams("http://app.vendor.example//lovelocate/api/user/v1/change-vip");
        requestParams.addBodyParameter("userId", UserUtils.getUserId() + "");
        requestParams.addBodyParameter("appOrderId", trandeNo);

        Date date = new Date();
        Date endDate = DateUtil.getPreviousOrNextYearsOfDate(date, 3);
        requestParams.addBodyParameter("startTime", DateUtil.getSpecifyDate(date, "yyyy-MM-dd HH:mm:ss"));
        requestParams.addBodyParameter("endTime", DateUtil.getSpecifyDate(endDate, "yyyy-MM-dd HH:mm:ss"));
        int day = DateUtil.differentDaysByMillisecond(date, endDate);
        requestParams.addBodyParameter("vipDay", day);

        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                PreferenceUtil.putString("vip_user_info", s);
                paySuccessEd();
            }
        });
    }

    /**
     * Logs the success event, closes this dialog and opens VIPDialog with a listener that does
     * nothing.
     */
    private void paySuccessEd() {
        EventUtils.event(context, EventType.PAY_SUCCESS);
        mDialog.dismiss();

        VIPDialog vipDialog = new VIPDialog(context, new VIPDialog.AgreeListener() {
            @Override
            public void onClick(View view) {
            }
        });
        vipDialog.showDialog();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this dialog, so
     * results posted from the Alipay worker thread show their toasts and dialogs on that thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT_ALI_PAY:
                    try {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showToast("恭喜你支付成功~");
                            changeVip();
                        } else {
                            showConfirmPayDialog(); //检测一下支付
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showConfirmPayDialog();
                    }
                    break;
                // Sent by checkOrderStatus and checkWxPayStatus; like an Alipay success, it leads
                // to changeVip.
                case MSG_PAY_SUCCESS:
                    //支付成功
                    showToast("恭喜你支付成功~");
                    changeVip();
                    break;
                case MSG_PAY_FAIL:
                    //支付未完成
                    showToast("你未完成支付哦~");
                    break;
                case MSG_SYSTEM_ERROR:
                    showToast("系统错误，请稍后再试");
                    break;
            }
        }
    };

    /**
     * Agreeing shows a loading dialog and queries the order status by trandeNo; rejecting only
     * closes the prompt.
     */
    private void showConfirmPayDialog() {
        CommonDialog dialog = new CommonDialog(context, "请确认，是否支付完成？", new CommonDialog.AgreeListener() {
            @Override
            public void onClick(View view) {
                //1.查询后台是否支付完成。
                //2.已完成，更新会员信息。
                //3.未完成，提示未完成支付。
                dialogLoadUtils.showDialog(context, "请稍等");
                checkOrderStatus();
            }
        }, new CommonDialog.RejectListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.setAgreeTv("支付完成");
        dialog.setRejectTv("未支付");
        dialog.showDialog();
    }

    /**
     * 查询订单状态
     */
    public void checkOrderStatus() {
        // Looks up the current trandeNo. Paid and unpaid results go to payHandler as
        // MSG_PAY_SUCCESS or MSG_PAY_FAIL, and request errors go as MSG_SYSTEM_ERROR.
        RequestParams requestParams = new RequestParams("http://app.vendor.example//locate/api/v3/order-status");
        requestParams.addBodyParameter("appKey", BbPay.getInstance(context).getAppKey());
        requestParams.addBodyParameter("outTradeNo", trandeNo);
        HttpUtil.post(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                // The body is read as a plain integer: 1 means paid, and any other number is
                // treated as not paid.
                int status = Integer.valueOf(s);
                Message message1 = payHandler.obtainMessage();
                if (status == 1) {
                    //已支付 开通 + 更新会员信息
                    message1.what = MSG_PAY_SUCCESS;
                    payHandler.sendMessage(message1);
                } else {
                    message1.what = MSG_PAY_FAIL;
                    payHandler.sendMessage(message1);
                }
                dialogLoadUtils.dissDialog();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dialogLoadUtils.dissDialog();
                Message message = payHandler.obtainMessage();
                message.what = MSG_SYSTEM_ERROR;
                payHandler.sendMessage(message);
            }
        });
    }

    /**
     * The app is registered under the same WX_APPID that preOrderCallHandler puts into each
     * PayReq.
     */
    private void initWxApi() {
        api = WXAPIFactory.createWXAPI(context.getBaseContext(), Constants.WX_APPID);
        api.registerApp(Constants.WX_APPID);
    }

    public interface AgreeListener {
        void onClick(View view);
    }


    public void checkVipInfo() {
        RequestParams requestParams = new RequestParams("http://app.vendor.example//lovelocate/api/user/v1/vip-status");
        // With no logged-in user (id 0) no request is made and the dialog stays open.
        if (UserUtils.getUserId() == 0) {
            return;
        }
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                // An empty body or the literal "null" means no membership record, so nothing is
                // cached.
                if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) {
                    PreferenceUtil.putString("vip_user_info", s);
                    // Any status other than REFUNDED counts as an active membership and closes the
                    // dialog; a refunded one leaves it open so the user can buy again.
                    if (OrderStatus.getByCode(JSON.parseObject(s).getIntValue("status")) != OrderStatus.REFUNDED) {
                        showToast("无需充值，你已是VIP");
                        mDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Bound, like payHandler, to the constructing thread's Looper. The message code chooses the
     * SDK branch, and obj carries the order string returned by createOrder.
     */
    public Handler preOrderCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayType payType = PayType.getByCode(msg.what);
            switch (payType) {
                case WECHAT:
                    try {
                        final String orderInfo = (String) msg.obj;   // 订单信息
                        if (TextUtils.isEmpty(orderInfo)) {
                            showToast("订单创建失败！");
                            EventUtils.event(context, EventType.CREATE_ORDER_FAIL_WX, "返回参数为空");
                            return;
                        }
                        PayReq request = new PayReq();
                        // The server response is a JSON object whose partnerid, prepayid, package,
                        // noncestr, timestamp and sign fields are copied into the PayReq
                        // unchanged.
                        JSONObject json = JSON.parseObject(orderInfo);
                        request.appId = Constants.WX_APPID;
                        request.partnerId = json.getString("partnerid");
                        request.prepayId = json.getString("prepayid");
                        request.packageValue = json.getString("package");
                        request.nonceStr = json.getString("noncestr");
                        request.timeStamp = json.getString("timestamp");
                        request.sign = json.getString("sign");
                        // The WeChat outcome does not come back here; checkWxPayStatus later reads
                        // it from the "wx_pay_info" preference.
                        api.sendReq(request);
                        // 标识为微信支付
                        goWxPay = true;
                        EventUtils.event(context, EventType.CREATE_ORDER_SUCCESS_WX);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Order result:", e.toString());
                        EventUtils.event(context, EventType.CREATE_ORDER_FAIL_WX, "APP端处理异常");
                    }
                    break;
                case ALIPAY:
                    try {
                        final String orderInfo = (String) msg.obj;   // 订单信息
                        if (TextUtils.isEmpty(orderInfo)) {
                            showToast("订单创建失败！");
                            EventUtils.event(context, EventType.CREATE_ORDER_FAIL_ALI, "返回参数为空");
                            return;
                        }
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the user leaves the Alipay flow, which is why
                                // it runs on a new thread and hands its result map to payHandler.
                                PayTask alipay = new PayTask(context);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = MSG_PAY_RESULT_ALI_PAY;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        EventUtils.event(context, EventType.CREATE_ORDER_SUCCESS_ALI);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Order result:", ex.toString());
                        showToast("订单创建失败~");
                        EventUtils.event(context, EventType.CREATE_ORDER_FAIL_ALI, "APP端处理异常");
                    }
                    break;
                // Reached for any code that maps to neither WECHAT nor ALIPAY.
                default:
                    showToast("订单创建失败~");
                    break;
            }
        }
    };

    /**
     * 判断微信是否安装
     *
     * @return boolean
     */
    private boolean checkWechatApp() {
        // Needs api set by initWxApi and requires WeChat to be installed.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= api.getWXAppSupportAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing but log if no WeChat result was stored. A stored success goes straight to the
     * MSG_PAY_SUCCESS path; otherwise the user is asked to confirm and the server is queried by
     * trandeNo.
     */
    public void checkWxPayStatus() {
        String wxPayStr = PreferenceUtil.getString("wx_pay_info", "");
        if (StringUtils.isBlank(wxPayStr)) {
            Log.e("wx-pay-tag", "wxPayJson is null");
            return;
        }
        WxPayResult wxPayResult = JSON.parseObject(wxPayStr, WxPayResult.class);
        Message msg = new Message();
        if (wxPayResult.getPaySuccess()) {
            msg.what = MSG_PAY_SUCCESS;
            payHandler.sendMessage(msg);
        } else {
            showConfirmPayDialog(); //检测一下支付
        }
    }

    public interface ResultListener {
        void loadServer(String str);
    }

    public interface RejectListener {
        void onClick(View view);
    }
}
