/*
 * Sells a VIP membership and carries the user from choosing a plan to having the purchase recorded
 * on the server. On create it loads config-driven tip text and prices and picks the allowed
 * payment method. It then asks the server whether the user already has VIP, closing the page if
 * so, and loads any time-limited discount. A price tile or the pay button runs goPay, then
 * createOrder, which posts an order under a fresh random trandeNo; preOrderCallHandler routes the
 * reply by pay-type code to the Alipay PayTask or a WeChat PayReq. Every outcome ends in
 * payHandler: success runs changeVip, while doubt shows a confirm dialog that queries the order
 * status by the same trandeNo. PAY_TYPE, PRICE_TYPE, hasReduce and trandeNo are shared by all
 * these steps.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.fenlafen.locate.R;
import com.fenlafen.locate.bean.PayResult;
import com.fenlafen.locate.bean.WxPayResult;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.dialog.TryVIPDialog;
import com.fenlafen.locate.dialog.VIPDialog;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.enums.OrderStatus;
import com.fenlafen.locate.enums.PayType;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.BbPay;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerUrls;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.StringUtils;
import com.fenlafen.locate.utils.UserUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upadte_vip)
public class UpdateVipActivity extends BaseActivity {

    /**
     * onActivityResult calls addReduce only when this request code comes back with
     * REDUCE_RESULT_CODE.
     */
    public static final int REDUCE_REQUEST_CODE = 201;
    public static final int REDUCE_RESULT_CODE = 101;

    @ViewInject(R.id.ali_pay_reduce_tv)
    private TextView aliPayReduceTv;

    @ViewInject(R.id.wechat_pay_reduce_tv)
    private TextView wechatPayReduceTv;

    /**
     * Message codes for payHandler. MSG_LOCATE_PRINTER_TEL has the same value as
     * MSG_PAY_RESULT_ALI_PAY, but it is only sent to mHandler, so the two never meet in one
     * switch.
     */
    private static final int MSG_PAY_FAIL = 4;
    // 位置
    private static final int MSG_LOCATE_PRINTER_TEL = 101;
    private static final int MSG_PAY_SUCCESS = 3;
    private static final int MSG_SYSTEM_ERROR = 99;

    @ViewInject(R.id.day_origin_price_tv)
    private TextView dayOriginPriceTv;

    @ViewInject(R.id.three_origin_price_tv)
    private TextView threeOriginPriceTv;

    @ViewInject(R.id.day60_price_select_tv)
    private TextView day60PriceSelectTv;

    @ViewInject(R.id.year3_price_select_tv)
    private TextView year3PriceSelectTv;

    // 1-3年价格 2-60天价格
    private int PRICE_TYPE = 1;

    @ViewInject(R.id.ali_pay_checkbox)
    private AnimCheckBox aliPayCheckBox;

    @ViewInject(R.id.wechat_pay_checkbox)
    private AnimCheckBox wechatPayCheckBox;

    // 1-支付宝支付 2-微信支付
    private int PAY_TYPE = 1;
    // 订单编号
    private String trandeNo = "";
    /**
     * Created in initWxApi during onCreate, before checkWechatApp or the WeChat branch of
     * preOrderCallHandler can use it.
     */
    IWXAPI api = null;

    @ViewInject(R.id.year3_price_rl)
    private RelativeLayout year3PriceRl;

    @ViewInject(R.id.day30_price_rl)
    private RelativeLayout day30PriceRl;

    @ViewInject(R.id.update_desc_tv)
    private TextView updateDescTv;

    @ViewInject(R.id.ali_go_pay_ll)
    private LinearLayout aliGoPayLl;

    @ViewInject(R.id.wx_pay_show_ll)
    private LinearLayout wxPayShowLl;

    @ViewInject(R.id.try_tv)
    private TextView tryTv;

    @ViewInject(R.id.locate_title_tv)
    private TextView locateTitleTv;

    @ViewInject(R.id.locate_desc_tv)
    private TextView locateDescTv;

    // 是否是微信过来查询充值状态的
    public boolean goWxPay = false;

    // 支付宝直减
    private int aliReduce = 10;
    // 微信直减
    private int wechatReduce = 10;

    // 是否有优惠
    private boolean hasReduce = false;
    // 是否存在优惠
    private boolean existReduce = false;

    /**
     * Receives a MSG_LOCATE_PRINTER_TEL tick every three seconds from LocateTelPrinterRunnable;
     * every case just breaks, so the ticks change no state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOCATE_PRINTER_TEL:
                    break;
                case MSG_SYSTEM_ERROR:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loop flag for LocateTelPrinterRunnable; onDestroy clears it so the thread leaves its loop
     * after its current sleep.
     */
    private boolean printerRunning = true;
    LocateTelPrinterRunnable locateTelPrinterRunnable = new LocateTelPrinterRunnable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸状态
        StatusBarUtil.transparencyBar(this);
        //  进来
        EventUtils.event(this, EventType.PAGE_PAY);
        initWxApi();

        // Clearing the stored WeChat result here keeps checkWxPayStatus from acting on a result
        // left by an earlier visit to this page.
        PreferenceUtil.putString("wx_pay_info", "");

        initUi();

        PreferenceUtil.putBool("show_update_page", true);

        // Runs with hasReduce still false, so both discount labels stay hidden until the
        // initReduce response arrives.
        updateReducePrice();

        new Thread(locateTelPrinterRunnable).start();

        Constants.ENTER_UPDATE = true;

        listenerPayType();

        initShowPay();

        // 加载优惠
        initReduce();

        // checkVipInfo may call finish, so it comes after all setup on the page.
        checkVipInfo();

    }

    /**
     * Asks the server for the user's VIP status and closes the page for anyone whose status is not
     * REFUNDED. It returns without a request when the user id is 0. A non-empty body that is not
     * "null" is cached raw under "vip_user_info" before it is parsed. createOrder also calls this
     * on error code 1604.
     */
    public void checkVipInfo() {
        RequestParams params = new RequestParams("http://app.locate.example//lovelocate/"+"api/user/v1/vip-status");
        if(UserUtils.getUserId().longValue() == 0) {
            return;
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                    PreferenceUtil.putString("vip_user_info", result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    int status = jsonObject.getIntValue("status");
                    OrderStatus orderStatus = OrderStatus.getByCode(status);
                    if (orderStatus != OrderStatus.REFUNDED) {
                        showToast("无需充值，你已是VIP");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Applies ConfigUtil.PAY_TYPE. ALL takes PAY_TYPE from DEFAULT_PAY_TYPE and unchecks the other
     * box. ALIPAY keeps PAY_TYPE at 1 and unchecks WeChat, leaving the WeChat row at its layout
     * visibility. WECHAT hides the Alipay row and forces PAY_TYPE to 2 with only the WeChat box
     * checked.
     */
    private void initShowPay() {
        switch (ConfigUtil.PAY_TYPE) {
            case ALL:
                // 默认支付方式
                PAY_TYPE = ConfigUtil.DEFAULT_PAY_TYPE;
                // 显示支付宝按钮
                aliGoPayLl.setVisibility(View.VISIBLE);
                // 显示微信按钮
                wxPayShowLl.setVisibility(View.VISIBLE);

                if (PAY_TYPE == 2) {
                    aliPayCheckBox.setChecked(false);
                } else {
                    wechatPayCheckBox.setChecked(false);
                }
                break;
            case ALIPAY:
                aliGoPayLl.setVisibility(View.VISIBLE);
                wechatPayCheckBox.setChecked(false);
                break;
            case WECHAT:
                aliGoPayLl.setVisibility(View.GONE);
                wxPayShowLl.setVisibility(View.VISIBLE);
                PAY_TYPE = 2;
                wechatPayCheckBox.setChecked(true, true);
                wechatPayCheckBox.setChecked(true);
                aliPayCheckBox.setChecked(false);
                break;
             default:
                 break;
        }
    }

    /**
     * Keeps the two check boxes mutually exclusive, in step with PAY_TYPE. A box whose method is
     * already the current PAY_TYPE is forced back to checked and the other box is unchecked, so
     * tapping the selected method cannot leave neither box checked. Example: with PAY_TYPE 2,
     * checking Alipay sets PAY_TYPE 1, unchecks WeChat and refreshes the labels. An unchecked
     * event on the other box only refreshes the labels.
     */
    private void listenerPayType() {
        aliPayCheckBox.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(AnimCheckBox animCheckBox, boolean isChecked) {

                if (PAY_TYPE == 1) {
                    aliPayCheckBox.setChecked(true);
                    wechatPayCheckBox.setChecked(false);
                    return;
                }

                if (isChecked) {
                    PAY_TYPE = 1;
                    wechatPayCheckBox.setChecked(false);
                }

                updateReducePrice();
            }
        });

        wechatPayCheckBox.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(AnimCheckBox animCheckBox, boolean isChecked) {
                if (PAY_TYPE == 2) {
                    wechatPayCheckBox.setChecked(true);
                    aliPayCheckBox.setChecked(false);
                    return;
                }

                if (isChecked) {
                    PAY_TYPE = 2;
                    aliPayCheckBox.setChecked(false);
                }

                updateReducePrice();
            }
        });
    }

    /**
     * The discount amounts come from config here, before onCreate calls updateReducePrice. Each
     * tip value is read as "title-description": the text before the first dash becomes the title
     * and the text after it the description, so "A-B-C" gives A and B. A value with no dash has no
     * second part to show.
     */
    private void initUi() {
        aliReduce = ConfigUtil.ALI_REDUCE;
        wechatReduce = ConfigUtil.WECHAT_REDUCE;

        // 进入充值提示
        JSONObject joUpdatePageTopTipInfo = JSON.parseObject(ConfigUtil.UPDATE_PAGE_TOP_TIP_INFO);

        if (ConfigUtil.showPayTip()) {
            String updatePayTipHitDangerCityAndAddress = joUpdatePageTopTipInfo.getString("updatePayTipHitDangerCityAndAddress");
            locateTitleTv.setText(updatePayTipHitDangerCityAndAddress.split("-")[0]);
            locateDescTv.setText(updatePayTipHitDangerCityAndAddress.split("-")[1]);
            updateDescTv.setText(ConfigUtil.UPDATE_PAY_TIP_HIT_DANGER_CITY_ADDRESS);
        } else {
            String updatePayTip = joUpdatePageTopTipInfo.getString("updatePayTip");
            locateTitleTv.setText(updatePayTip.split("-")[0]);
            locateDescTv.setText(updatePayTip.split("-")[1]);
            updateDescTv.setText(ConfigUtil.UPDATE_PAY_TIP);
        }

        // Integer division turns the configured prices into whole display units: 9900 shows as
        // "99", and 9950 also shows as "99".
        threeOriginPriceTv.setText("" + ConfigUtil.PERICE_YEAR3 / 100);
        dayOriginPriceTv.setText("" + ConfigUtil.PERICE_DAY60 / 100);

        // The free-trial button is shown only when DateUtil.payPageShowTry() is true.
        tryTv.setVisibility(!DateUtil.payPageShowTry() ? View.GONE : View.VISIBLE);
    }

    /// 支付成功
    private void paySuccessEd() {
        // Reached only from the success callback of changeVip, after the server has recorded the
        // VIP period; the dialog's button closes the page.
        EventUtils.event(this, EventType.PAY_SUCCESS);

        VIPDialog vipDialog = new VIPDialog(UpdateVipActivity.this, new VIPDialog.AgreeListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        vipDialog.showDialog();
    }

    // 微信注册
    private void initWxApi() {
        // The same Constants.WX_APPID is sent with each order and set as PayReq.appId, so
        // registration and payment use one app id.
        api = WXAPIFactory.createWXAPI(getBaseContext(), Constants.WX_APPID);
        api.registerApp(Constants.WX_APPID);
    }


    private boolean checkWechatApp() {
        // goPay refuses WeChat checkout when this returns false and shows the install-or-upgrade
        // toast instead.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= api.getWXAppSupportAPI();
    }

    @Override
    protected void onResume() {
        // Coming back from the WeChat app resumes this activity, so the WeChat outcome is checked
        // here.
        super.onResume();
        // 检查微信支付状态
        checkWxPayStatus();
    }

    /**
     * Acts only after a WeChat PayReq has been sent, which sets goWxPay. It reads the WeChat
     * result stored as JSON under "wx_pay_info". A blank value returns early without clearing
     * goWxPay, so the next onResume checks again. A success goes to payHandler and then changeVip;
     * any other result opens the confirm dialog, and after either one the flag is reset.
     */
    private void checkWxPayStatus() {
        if (!goWxPay) {
            return;
        }
        // 此处检显微信支付状态，无法区分支付宝
        String wxPayJson = PreferenceUtil.getString("wx_pay_info", "");

        if (StringUtils.isBlank(wxPayJson)) {
            Log.e("wx-pay-tag", "wxPayJson is null");
            return;
        }

        WxPayResult wxPayResult = JSON.parseObject(wxPayJson, WxPayResult.class);

        Message message = new Message();

        if (wxPayResult.getPaySuccess()) {
            message.what = MSG_PAY_SUCCESS;
            payHandler.sendMessage(message);
        } else {
            showConfirmPayDialog();
        }

        goWxPay = false;
    }


    /**
     * 页面点击
     *
     * @param view
     */
    @Event({R.id.wx_pay_ll, R.id.day30_price_rl, R.id.close_iv, R.id.go_pay_ll, R.id.year3_price_rl, R.id.ali_go_pay_ll, R.id.try_tv, R.id.vip_licence_tv})
    private void pageOnClick(View view) {

        // Both price tiles store the plan and also start payment at once with the current
        // PAY_TYPE; the two pay-method rows only switch the method.
        switch (view.getId()) {

            case R.id.vip_licence_tv:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", ServerUrls.VIP_LICENCE);
                intent.putExtra("title", "会员协议");
                startActivity(intent);
                break;
            case R.id.try_tv:
                // Known VIPs and anyone whose local "vip_try" preference is non-empty are turned
                // away. After the request, today's date is stored there, so this install sends
                // only one trial request.
                if (UserUtils.isVip()) {
                    showToast("您已经是VIP，无需申请~");
                    return;
                }

                String vipTry = PreferenceUtil.getString("vip_try", "");

                if (!TextUtils.isEmpty(vipTry)) {
                    showToast("您已经申请过免费体验了");
                    return;
                }

                HttpUtil.applyTry(UpdateVipActivity.this, 1);
                PreferenceUtil.putString("vip_try", DateUtil.getSpecifyDate(new Date(), "yyyy-MM-dd"));

                TryVIPDialog vipWelcomeDialog = new TryVIPDialog(this, new TryVIPDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                vipWelcomeDialog.showDialog();
                break;
            case R.id.ali_go_pay_ll:
                // Sets the pay method directly, as the check-box listeners do, then refreshes the
                // discount labels.
                PAY_TYPE = 1;
                wechatPayCheckBox.setChecked(false);
                aliPayCheckBox.setChecked(true);
                updateReducePrice();
                break;
            case R.id.wx_pay_ll:
                PAY_TYPE = 2;
                wechatPayCheckBox.setChecked(true);
                aliPayCheckBox.setChecked(false);
                updateReducePrice();
                break;
            case R.id.go_pay_ll:
                goPay();
                break;
            case R.id.close_iv:
                // showReduceDialog returns false, so the close button finishes the page.
                if (!showReduceDialog()) {
                    finish();
                }

                break;
            case R.id.day30_price_rl:

                // PRICE_TYPE 2 selects the PERICE_DAY60 price and a two-month span in changeVip,
                // although the tile id says day30.
                PRICE_TYPE = 2;
                day30PriceRl.setBackgroundResource(R.drawable.update_vip_price);
                year3PriceRl.setBackgroundResource(R.drawable.update_vip_price_unselect);
                updateReducePrice();

                goPay();

                break;
            case R.id.year3_price_rl:
                PRICE_TYPE = 1;
                day30PriceRl.setBackgroundResource(R.drawable.update_vip_price_unselect);
                year3PriceRl.setBackgroundResource(R.drawable.update_vip_price);

                updateReducePrice();

                goPay();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the amount from PRICE_TYPE and takes off the discount for the current method only
     * while hasReduce is true. Example: PERICE_YEAR3 of 9900 with aliReduce 10 and an active
     * discount sends 9890 by Alipay, and 9900 once the countdown has ended. The amount is in the
     * same units as the config price, and the reduction is not scaled.
     */
    private void goPay() {
        EventUtils.event(this, EventType.CLICK_PLAY_BTN);
        if (PAY_TYPE == 1) {
            EventUtils.event(this, EventType.CLICK_PLAY_BTN_ALI);
            int payType = PayType.ALIPAY.code;
            int price;
            if (PRICE_TYPE == 1) {
                price = ConfigUtil.PERICE_YEAR3 - (hasReduce ? aliReduce : 0);
            } else {
                price = ConfigUtil.PERICE_DAY60 - (hasReduce ? aliReduce : 0);
            }

            createOrder(payType, price);
        } else {

            // 判断微信版本是否能支付
            if (!checkWechatApp()) {
                // CLICK_PLAY_BTN is logged before this check, so a refused WeChat attempt still
                // counts as a click.
                showToast("您没有安装微信，或者微信版本过低，请要先安装或者升级");
                return;
            }

            EventUtils.event(this, EventType.CLICK_PLAY_BTN_WX);

            int payType = PayType.WECHAT.code;
            int price;

            if (PRICE_TYPE == 1) {
                price = ConfigUtil.PERICE_YEAR3 - (hasReduce ? wechatReduce : 0);
            } else {
                price = ConfigUtil.PERICE_DAY60 - (hasReduce ? wechatReduce : 0);
            }

            createOrder(payType, price);
        }
    }

    private void updateReducePrice() {

        // The label logic below depends only on hasReduce and the two reduction amounts; both
        // labels are refreshed whatever method is selected.
        int price = PAY_TYPE == 1 ? PRICE_TYPE == 1 ? ConfigUtil.PERICE_YEAR3 : ConfigUtil.PERICE_DAY60 :
                PRICE_TYPE == 1 ? ConfigUtil.PERICE_YEAR3 : ConfigUtil.PERICE_DAY60;

        boolean show = hasReduce;

        // A label shows "立减X元" only while a discount is active and its own amount is positive;
        // otherwise it is hidden.
        if (aliReduce <= 0 || !show) {
            aliPayReduceTv.setText("无优惠");
            aliPayReduceTv.setVisibility(View.GONE);
        } else {
            aliPayReduceTv.setVisibility(View.VISIBLE);
            aliPayReduceTv.setText("立减" + CommonUtils.toMoneyString(aliReduce, 0) + "元");
        }

        if (wechatReduce <= 0 || !show) {
            wechatPayReduceTv.setText("无优惠");
            wechatPayReduceTv.setVisibility(View.GONE);
        } else {
            wechatPayReduceTv.setVisibility(View.VISIBLE);
            wechatPayReduceTv.setText("立减" + CommonUtils.toMoneyString(wechatReduce, 0) + "元");
        }
    }

    /**
     * 创建订单，调起支付
     *
     * @param payType 支付方式
     * @param price   支付金额
     */
    public void createOrder(final int payType, int price) {
        // The trade name starts with the first character of the channel, or with "d" when the
        // channel is empty.
        String tradeName = "d";
        if (!TextUtils.isEmpty(Constants.CHANNEL)) {
            tradeName = Constants.CHANNEL.substring(0, 1);
        }

        //生成订单号
        trandeNo = UUID.randomUUID().toString();

        // Every call replaces trandeNo with a new random id before the request goes out;
        // checkOrderStatus and changeVip later send whichever id is current, so they always refer
        // to the latest order.
        dialogLoadUtils.showDialog(this, "支付中");

        RequestParams params = new RequestParams("http://app.locate.example//locate/" + "api/v3/create-order");
        params.addBodyParameter("payType", payType);
        params.addBodyParameter("tradeName", tradeName + "vip升级服务客服电话:12300001234");
        params.addBodyParameter("outTradeNo", trandeNo);
        params.addBodyParameter("amount", price);
        params.addBodyParameter("backParams", "2");
        params.addBodyParameter("channel", Constants.CHANNEL);
        params.addBodyParameter("appKey", BbPay.getInstance(this).getAppKey());
        params.addBodyParameter("version", 2);
        params.addBodyParameter("packageName", getPackageName());
        params.addBodyParameter("wxAppId", Constants.WX_APPID);
        params.addBodyParameter("payUserId", UserUtils.getUserId());
        params.addBodyParameter("appIdVersion", Constants.APP_ID_VERSION);
        params.addBodyParameter("userChannel", 1);
        // The response body is passed to preOrderCallHandler with the pay-type code in
        // message.what, so the handler picks Alipay or WeChat by that code. On error 1604 it runs
        // checkVipInfo again with no failure message, which closes the page if the user is now
        // VIP. Other errors are logged with code and reason and sent with what = -1 instead of a
        // pay-type code.
        HttpUtil.post(UpdateVipActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                Message message = preOrderCallHandler.obtainMessage();
                message.what = payType;
                message.obj = result;
                preOrderCallHandler.sendMessage(message);
            }

            @Override
            public void onError(int code, String reason) {
                super.onError(code, reason);
                dialogLoadUtils.dissDialog();

                if (code == 1604) {
                    checkVipInfo();
                    return;
                }

                EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_FAIL, code + reason);

                Message message = preOrderCallHandler.obtainMessage();
                message.what = -1;
                preOrderCallHandler.sendMessage(message);
            }
        });
    }

    /**
     * Held in a field so the Alipay Runnable can read it; each new Alipay order overwrites it.
     */
    private String orderInfoStr;
    /**
     * 处理支付回掉
     */
    public Handler preOrderCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. It dispatches on PayType.getByCode of the code createOrder
            // put in message.what.
            switch (PayType.getByCode(msg.what)) {
                case ALIPAY:
                    try {
                        orderInfoStr = (String) msg.obj;

                        if (TextUtils.isEmpty(orderInfoStr)) {
                            showToast("订单创建失败！");
                            EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_FAIL_ALI, "返回参数为空");
                            return;
                        }

                        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new
                        // thread; the result map is posted to payHandler as MSG_PAY_RESULT_ALI_PAY
                        // and handled on the main thread.
                        final Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(UpdateVipActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfoStr, true);
                                Log.i("msp", result.toString());

                                Message message = new Message();
                                message.what = MSG_PAY_RESULT_ALI_PAY;
                                message.obj = result;
                                payHandler.sendMessage(message);
                            }
                        };

                        // 在子线程中调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // 拉起支付宝成功
                        EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_SUCCESS_ALI);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Order result:", e.toString());
                        showToastError("订单创建失败~");
                        // 拉起支付宝失败
                        EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_FAIL_ALI, "APP端处理异常");
                    }
                    break;
                case WECHAT:
                    try {
                        String result = (String) msg.obj;

                        if (TextUtils.isEmpty(result)) {
                            showToast("订单创建失败！");
                            EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_FAIL_WX, "返回参数为空");
                            return;
                        }

                        // The server reply must hold partnerid, prepayid, package, noncestr,
                        // timestamp and sign; they are copied into the request unchanged, with
                        // appId taken from the constant.
                        PayReq req = new PayReq();
                        JSONObject json = JSON.parseObject(result);

                        req.appId = Constants.WX_APPID;
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.packageValue = json.getString("package");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.sign = json.getString("sign");
                        api.sendReq(req);
                        // Set after the request is handed to WeChat, so that onResume reads the
                        // stored result when the user comes back.
                        goWxPay = true;
                        // 调起微信支付
                        EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_SUCCESS_WX);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Order result:", e.toString());
                        // 调起微信支付失败
                        EventUtils.event(UpdateVipActivity.this, EventType.CREATE_ORDER_FAIL_WX, "APP端处理异常");
                    }
                    break;
                default:
                    showToastError("订单创建失败~");
                    break;
            }
        }
    };

    /**
     * Sent only to payHandler, which reads msg.obj as the Alipay result map.
     */
    public static final int MSG_PAY_RESULT_ALI_PAY = 101;

    /**
     * Gathers every payment outcome on the main thread. Success, from WeChat, Alipay "9000" or a
     * status query of 1, runs changeVip. Any other Alipay status, or an exception while reading
     * the result, opens the confirm dialog. A failed status query gives a toast, and a failed
     * request the system-error toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PAY_SUCCESS:
                    showToast("恭喜你支付成功~");
                    changeVip();
                    break;
                case MSG_PAY_FAIL:
                    showToastError("你未完成支付哦~");
                    CommonUtils.toMoneyString((PRICE_TYPE == 1 ? ConfigUtil.PERICE_YEAR3 : ConfigUtil.PERICE_DAY60) - (aliReduce  * 100));
                    break;
                case MSG_SYSTEM_ERROR:
                    showToast("系统错误，请稍后再试");
                    break;
                case MSG_PAY_RESULT_ALI_PAY:
                    try {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            // 成功
                            showToast("恭喜你支付成功~");
                            changeVip();
                        } else {
                            // 支付失败弹框，让用户选择是否是支付完成了
                            showConfirmPayDialog();

                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        // 支付失败弹框，让用户选择是否是支付完成了
                        showConfirmPayDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 询问用户是否支付完成
     */
    private void showConfirmPayDialog() {

        // The dialog may be requested from a handler after the user has left, and showing it on a
        // finishing or destroyed activity is avoided here.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(UpdateVipActivity.this, "请确认，是否支付完成？", new CommonDialog.AgreeListener() {
            @Override
            public void onClick(View view) {
                // 支付完成
                dialogLoadUtils.showDialog(UpdateVipActivity.this, "请稍等");
                // Only the "支付完成" answer queries the server; "未支付" does nothing and leaves the
                // page open for another try.
                checkOrderStatus();
            }
        }, new CommonDialog.RejectListener() {
            @Override
            public void onClick(View view) {
                // 未支付完成
            }
        });

        commonDialog.setAgreeTv("支付完成");
        commonDialog.setRejectTv("未支付");

        commonDialog.showDialog();
    }

    /**
     * 用户选择已经支付，查询订单支付状态
     */
    public void checkOrderStatus() {
        // Asks the server for the status of the current trandeNo. The body is read as an integer,
        // where 1 means paid and any other number counts as not paid. A request error becomes
        // MSG_SYSTEM_ERROR. The loading dialog opened by the confirm dialog is dismissed in both
        // callbacks.
        RequestParams params = new RequestParams("http://app.locate.example//locate/" + "api/v3/order-status");
        params.addBodyParameter("appKey", BbPay.getInstance(this).getAppKey());
        params.addBodyParameter("outTradeNo", trandeNo);
        HttpUtil.post(UpdateVipActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                int status = Integer.valueOf(result);

                Message message = payHandler.obtainMessage();

                if (status == 1) {
                    message.what = MSG_PAY_SUCCESS;
                    payHandler.sendMessage(message);
                } else {
                    message.what = MSG_PAY_FAIL;
                    payHandler.sendMessage(message);
                }

                dialogLoadUtils.dissDialog();
            }

            @Override
            public void onError(int code, String reason) {
                super.onError(code, reason);
                dialogLoadUtils.dissDialog();
                Message message = payHandler.obtainMessage();
                message.what = MSG_SYSTEM_ERROR;
                payHandler.sendMessage(message);
            }
        });
    }

    /**
     * 开通VIP
     */
    private void changeVip() {

        // Records the purchase on the server for the current order. The start time is now; the end
        // is three years ahead for PRICE_TYPE 1 and two months ahead for PRICE_TYPE 2. vipDay is
        // the day difference between the two dates, about 1095 or 1096 days for three years
        // depending on leap days. Both times are formatted as "yyyy-MM-dd HH:mm:ss". The reply
        // replaces the cached "vip_user_info" and then the success dialog is shown; there is no
        // onError override here.
        RequestParams params = new RequestParams("http://app.locate.example//lovelocate/" + "api/user/v1/change-vip");

        params.addBodyParameter("userId", "" + UserUtils.getUserId());
        params.addBodyParameter("appOrderId", trandeNo);

        Date curDate = new Date();
        Date endDate = DateUtil.getPreviousOrNextYearsOfDate(curDate, 3);

        if (PRICE_TYPE == 2) {
            endDate = DateUtil.getPreviousOrNextMonthsOfDate(curDate, 2);
        }

        params.addBodyParameter("startTime", DateUtil.getSpecifyDate(curDate, "yyyy-MM-dd HH:mm:ss"));
        params.addBodyParameter("endTime", DateUtil.getSpecifyDate(endDate, "yyyy-MM-dd HH:mm:ss"));
        params.addBodyParameter("vipDay", DateUtil.differentDaysByMillisecond(curDate, endDate));

        HttpUtil.get(UpdateVipActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {

                PreferenceUtil.putString("vip_user_info", result);

                paySuccessEd();
            }
        });
    }

    /**
     * Returns false, so both the close button and back simply finish the page.
     */
    private boolean showReduceDialog() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called; the page is finished directly unless showReduceDialog returns true.
        if (!showReduceDialog()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 直降跳转
        if (requestCode == REDUCE_REQUEST_CODE && resultCode == REDUCE_RESULT_CODE) {
            addReduce();
        }
    }

    /**
     * 初始化页面优惠
     *
     * @param data 优惠信息JSON
     */
    private void initReduce(String data) {
        // Expects JSON with "createdTime" and "validTime", the latter in minutes. existReduce
        // becomes true for any non-empty reply, even an expired one. Example: created 10:00 with
        // validTime 30 ends at 10:30; at 10:20 the remaining 600000 ms is over three seconds, so
        // hasReduce is set and a 600-second countdown starts. Three seconds or less counts as
        // expired.
        if (TextUtils.isEmpty(data) || data.equalsIgnoreCase("null")) {
            return;
        }

        existReduce = true;
        JSONObject jo = JSON.parseObject(data);
        Date createDate = jo.getDate("createdTime");
        int validTime = jo.getIntValue("validTime");

        long end = createDate.getTime() + (validTime * 60 * 1000);
        long now = System.currentTimeMillis();

        long remainTime = end - now;

        if (remainTime > 3 * 1000) {
            // 还剩余时间
            hasReduce = true;
            updateReducePrice();

            // 开始倒计时
            downReduceTime(remainTime);
        } else {
            // 时间已经结束了
            hasReduce = false;
            updateReducePrice();
        }
    }

    /**
     * Stops the countdown thread; it is cleared when the countdown reaches zero and in onDestroy.
     */
    private boolean downReduceTime = true;

    /**
     * Counts whole seconds on a background thread. Each pass decrements first, posts what 1 with
     * the remaining seconds and sleeps one second, and ends the loop with what 2 once the count
     * reaches zero. Example: 600000 ms gives 600, the first post carries 599, and after about 599
     * seconds the count hits 0.
     */
    private void downReduceTime(long remainTime) {

        final long[] useTimeSecond = {remainTime / 1000};

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (downReduceTime) {
                    --useTimeSecond[0];

                    Message message = new Message();
                    message.what = 1;

                    Bundle bundle = new Bundle();
                    bundle.putLong("useTime", useTimeSecond[0]);
                    message.setData(bundle);

                    mDownReduceHandler.sendMessage(message);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (useTimeSecond[0] <= 0) {
                        downReduceTime = false;
                        mDownReduceHandler.sendEmptyMessage(2);
                        break;
                    }

                }
            }
        }).start();

    }

    /**
     * what 2 ends the discount: hasReduce becomes false and the labels are hidden, so goPay
     * charges the full price from then on. what 1 only converts the seconds into a local value.
     */
    Handler mDownReduceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    long useTimeSecond = bundle.getLong("useTime");

                    useTimeSecond = useTimeSecond / 60;
                    break;
                case 2:
                    hasReduce = false;
                    updateReducePrice();
                    break;
            }
        }
    };


    /**
     * 加载优惠
     */
    private void initReduce() {
        // Loads the user's current discount. The loading dialog is dismissed in both callbacks, a
        // success is passed to initReduce(String), and an error shows the server's reason.
        dialogLoadUtils.showDialog(UpdateVipActivity.this, "初始化");
        RequestParams params = new RequestParams("http://app.locate.example//locate/" + "api/v3/load-reduce");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                initReduce(result);
            }

            @Override
            public void onError(int code, String reason) {
                super.onError(code, reason);
                dialogLoadUtils.dissDialog();
                showToastError(reason);
            }
        });
    }


    /**
     * 新添加优惠
     */
    private void addReduce() {
        // Same flow as initReduce() but against the add endpoint; it runs only from
        // onActivityResult after the reduce screen returns the expected codes.
        dialogLoadUtils.showDialog(UpdateVipActivity.this, "初始化");
        RequestParams params = new RequestParams("http://app.locate.example//locate/" + "api/v3/add-reduce");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                initReduce(result);
            }

            @Override
            public void onError(int code, String reason) {
                super.onError(code, reason);
                dialogLoadUtils.dissDialog();
                showToastError(reason);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing both flags lets the tick thread and the countdown thread leave their loops;
        // each may still finish one more sleep first.
        super.onDestroy();
        printerRunning = false;
        downReduceTime = false;
    }

    /**
     * Posts a tick to mHandler every three seconds until printerRunning is false. An interrupt
     * ends the loop through the catch.
     */
    private class LocateTelPrinterRunnable implements Runnable {

        @Override
        public void run() {
            try {
                while (printerRunning) {
                    mHandler.sendEmptyMessage(MSG_LOCATE_PRINTER_TEL);
                    Thread.sleep(3000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits event delivery to the visible
        // period. EventBus accepts the registration because onMessageEvent carries @Subscribe.
        super.onStart();
        // 注册广播接收器
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Posted each time the page stops, not only when it closes, and before this page stops
        // receiving events.
        EventBus.getDefault().post(MessageEvent.newInstance(MessageType.PAY_PAGE_RESULT));

        // 取消注册广播接收器
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means a sticky MessageEvent posted earlier arrives at registration in
     * onStart, on the main thread. Every type falls to default, so no event changes state here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
           default:
                break;
        }
    }

    /**
     * Left empty; the layout and views are bound through the xUtils annotations.
     */
    @Override
    protected void initViews() {}
}
