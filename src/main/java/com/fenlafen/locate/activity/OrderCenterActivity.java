/*
 * Fetches the user's VIP order from the server, caches the raw JSON in preferences under
 * vip_user_info, and renders it. loadVipInfo runs the request and stores the response, then calls
 * initUi, which picks the empty view or the order view; initOrderInfo then fills the fields and
 * refund panels according to OrderStatus. eventPageOnclick routes clicks. Applying for a refund
 * goes through refund, whose response replaces the cache and, through mHandler, shows a tip dialog
 * that reloads the order. The after-sale button reads the same cache to choose a status-specific
 * dialog.
 */
package com.fenlafen.locate.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;
import com.fenlafen.locate.dialog.ApplyRefundDialog;
import com.fenlafen.locate.dialog.ApplyRefundTipDialog;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.enums.OrderStatus;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_center)
public class OrderCenterActivity extends BaseActivity {

    @ViewInject(R.id.merchant_order_id_tv)
    private TextView merchantOrderIdTv;
    @ViewInject(R.id.order_time_tv)
    private TextView orderTimeTv;
    @ViewInject(R.id.vip_start_time_tv)
    private TextView vipStartTimeTv;
    @ViewInject(R.id.vip_end_time_tv)
    private TextView vipEndTimeTv;
    @ViewInject(R.id.price_tv)
    private TextView priceTv;
    @ViewInject(R.id.order_ll)
    private LinearLayout orderLl;
    @ViewInject(R.id.no_data_ll)
    private LinearLayout noDataLl;
    @ViewInject(R.id.apply_refund_tv)
    private TextView applyRefundTv;

    @ViewInject(R.id.refund_info_ll)
    private LinearLayout refundInfoLl;
    @ViewInject(R.id.refund_tip_ll)
    private LinearLayout refundTipLl;
    @ViewInject(R.id.refundTipTv)
    private TextView refundTipTv;
    @ViewInject(R.id.refunded_reason_tv)
    private TextView refundedReasonTv;
    @ViewInject(R.id.refund_op_reason_ll)
    private LinearLayout refundedReasonLl;
    @ViewInject(R.id.refunded_iv)
    private ImageView refundIv;
    @ViewInject(R.id.refunded_time_tv)
    private TextView refundedTimeTv;
    @ViewInject(R.id.refund_op_time_ll)
    private LinearLayout refundedTimeLl;
    @ViewInject(R.id.refund_apply_time_tv)
    private TextView refundApplyTimeTv;
    @ViewInject(R.id.refund_price_tv)
    private TextView refundPriceTv;
    @ViewInject(R.id.refund_price_ll)
    private LinearLayout refundPriceLl;
    @ViewInject(R.id.refund_time_ll)
    private LinearLayout refundTimeLl;

    /**
     * Set by initOrderInfo from the cached order and null until then. Refund and copy both send or
     * copy this value.
     */
    private String merchantOrderId;
    /**
     * Holds the most recently created dialog; each click that opens one replaces it.
     */
    CommonDialog commonDialog;

    /**
     * Integer order price read from the cached order. The display divides it by 100, and
     * eventPageOnclick derives the refundable amount from it.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        loadVipInfo();
        EventUtils.event(this, EventType.PAGE_ORDER_CENTER);
    }

    @Override
    protected void initViews() {
        refundInfoLl.setVisibility(View.GONE);
        refundIv.setVisibility(View.GONE);
        refundTipLl.setVisibility(View.GONE);
    }

    /**
     * Hides both content views and shows a loading dialog before the request. With no logged-in
     * user (id 0) it dismisses the dialog and shows the empty view without sending anything.
     */
    private void loadVipInfo() {
        noDataLl.setVisibility(View.GONE);
        orderLl.setVisibility(View.GONE);
        dialogLoadUtils.showDialog(this, "订单查询中");
        RequestParams requestParams = new RequestParams("http://app.vendor.example//lovelocate/api/user/v1/vip-status");
        if (UserUtils.getUserId() == 0L) {
            dialogLoadUtils.dissDialog();
            noDataLl.setVisibility(View.VISIBLE);
            return;
        }
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // A blank body or the literal text "null" clears the cache, so initUi then shows
                // the empty view rather than an earlier order.
                if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                    PreferenceUtil.putString("vip_user_info", result);
                } else {
                    PreferenceUtil.putString("vip_user_info", null);
                }
                dialogLoadUtils.dissDialog();
                // initUi reads the result back from preferences rather than from result, so
                // rendering always comes from the cache.
                initUi();
            }
        });
    }

    private void initUi() {
        if (!TextUtils.isEmpty(PreferenceUtil.getString("vip_user_info", ""))) {
            noDataLl.setVisibility(View.GONE);
            orderLl.setVisibility(View.VISIBLE);
            initOrderInfo();
        } else {
            noDataLl.setVisibility(View.VISIBLE);
            orderLl.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the cached JSON and returns early if the cache is empty.
     */
    private void initOrderInfo() {
        String vipUserInfo = PreferenceUtil.getString("vip_user_info", "");
        if (TextUtils.isEmpty(vipUserInfo)) {
            return;
        }
        JSONObject vipUserInfoJson = JSON.parseObject(vipUserInfo);
        // The status code chooses the branch below; the refund branches read a userRefundInfo
        // object from the same JSON.
        OrderStatus orderStatus = OrderStatus.getByCode(vipUserInfoJson.getIntValue("status"));
        merchantOrderId = vipUserInfoJson.getString("merchantOrderId");
        price = vipUserInfoJson.getIntValue("price");
        // 基础信息
        merchantOrderIdTv.setText(merchantOrderId);
        orderTimeTv.setText(DateUtil.getSpecifyDate(vipUserInfoJson.getDate("createdTime"), "yyyy-MM-dd HH:mm"));
        vipStartTimeTv.setText(DateUtil.getSpecifyDate(vipUserInfoJson.getDate("vipStart"), "yyyy-MM-dd HH:mm"));
        vipEndTimeTv.setText(DateUtil.getSpecifyDate(vipUserInfoJson.getDate("vipEnd"), "yyyy-MM-dd HH:mm"));
        // The integer price is divided by 100 and rounded half-up to two places, so 2990 shows as
        // 29.90 and 5 shows as 0.05.
        priceTv.setText(new BigDecimal(vipUserInfoJson.getBigInteger("price")).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

        // Each refund branch shows the info panel and turns the refund button into gray,
        // non-clickable status text. NORMAL only hides the refund views and leaves the button as
        // laid out.
        switch (orderStatus) {
            case NORMAL:
                refundTipLl.setVisibility(View.GONE);
                refundInfoLl.setVisibility(View.GONE);
                refundIv.setVisibility(View.GONE);
                break;
            case REFUNDING:
                refundTipLl.setVisibility(View.VISIBLE);
                refundInfoLl.setVisibility(View.VISIBLE);
                // 退款信息
                JSONObject userRefundInfoJson = vipUserInfoJson.getJSONObject("userRefundInfo");
                applyRefundTv.setText("退款申请中");
                applyRefundTv.setClickable(false);
                applyRefundTv.setTextColor(getResources().getColor(R.color.grayText));
                refundApplyTimeTv.setText(DateUtil.getSpecifyDate(userRefundInfoJson.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                refundPriceTv.setText(CommonUtils.toMoneyString(userRefundInfoJson.getIntValue("refundPrice")));
                refundedReasonTv.setText(userRefundInfoJson.getString("applyReason"));
                refundedTimeLl.setVisibility(View.GONE);
                break;
            case REFUND_REJECT:
                refundTipLl.setVisibility(View.VISIBLE);
                refundInfoLl.setVisibility(View.VISIBLE);
                applyRefundTv.setText("退款失败");
                applyRefundTv.setClickable(false);
                applyRefundTv.setTextColor(getResources().getColor(R.color.grayText));
                // 退款信息
                JSONObject refundRejectUserRefundInfoJson = vipUserInfoJson.getJSONObject("userRefundInfo");
                // For a rejected refund, the tip line shows the server's reject reason and the
                // reason row is forced visible.
                refundTipTv.setText(refundRejectUserRefundInfoJson.getString("rejectReason"));
                refundPriceTv.setText(CommonUtils.toMoneyString(refundRejectUserRefundInfoJson.getIntValue("refundPrice")));
                refundTipLl.setVisibility(View.VISIBLE);
                refundedReasonLl.setVisibility(View.VISIBLE);
                refundedTimeLl.setVisibility(View.GONE);
                refundedReasonTv.setText(refundRejectUserRefundInfoJson.getString("applyReason"));
                break;
            case REFUNDED:
                refundTipLl.setVisibility(View.VISIBLE);
                refundIv.setVisibility(View.VISIBLE);
                refundInfoLl.setVisibility(View.VISIBLE);
                // 退款信息
                JSONObject refundedUserRefundInfoJson = vipUserInfoJson.getJSONObject("userRefundInfo");
                applyRefundTv.setText("已退款");
                applyRefundTv.setClickable(false);
                applyRefundTv.setTextColor(getResources().getColor(R.color.grayText));
                refundApplyTimeTv.setText(DateUtil.getSpecifyDate(refundedUserRefundInfoJson.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                refundPriceTv.setText(CommonUtils.toMoneyString(refundedUserRefundInfoJson.getIntValue("refundPrice")));
                // The refunded time is read from the same refundTime field as the application
                // time, so the two match.
                refundedTimeTv.setText(DateUtil.getSpecifyDate(refundedUserRefundInfoJson.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                // The tip row, made visible at the top of this branch, ends up hidden, while the
                // refunded image stays visible.
                refundTipLl.setVisibility(View.GONE);
                refundedReasonTv.setText(refundedUserRefundInfoJson.getString("applyReason"));
                break;
            default:
                break;
        }
    }

    /**
     * Message code that refund's callback posts and that mHandler checks before showing the
     * post-refund dialog.
     */
    private static final int MSG_APPLY_REFUND_SUCCESS = 204601;
    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity,
     * and the dialog is built from that thread's message loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_APPLY_REFUND_SUCCESS) {
                ApplyRefundTipDialog applyRefundTipDialog = new ApplyRefundTipDialog(OrderCenterActivity.this, new ApplyRefundTipDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        // Agreeing reloads the order from the server, so the page then shows the
                        // new refund status.
                        loadVipInfo();
                    }
                });
                applyRefundTipDialog.showDialog();
            }
        }
    };

    /**
     * The xUtils Event annotation binds clicks on these six ids to this method.
     */
    @Event({R.id.apply_refund_tv, R.id.go_back_iv, R.id.post_sale_tv, R.id.copy_order_iv, R.id.refund_price_que_iv, R.id.refund_time_que_iv})
    private void eventPageOnclick(View view) {
        // The refund text is built on every click, whichever view was tapped. The refundable
        // amount is price minus Constants.PERICE_SERVICE, and CommonUtils.toMoneyString formats
        // both amounts.
        String refundMoney = CommonUtils.toMoneyString(price - Constants.PERICE_SERVICE);
        String serviceFee = CommonUtils.toMoneyString(Constants.PERICE_SERVICE);
        String refundTips = "尊敬的用户，您可申请退款金额为" + refundMoney + "元（服务费：" + serviceFee + "元），" +
                "服务费由支付平台收取。" +
                "退款审核会在10个工作日内完成，请你耐心的等待~";
        switch (view.getId()) {
            case R.id.go_back_iv:
                finish();
                break;
            case R.id.apply_refund_tv:
                ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(this, new ApplyRefundDialog.AgreeListener() {
                    @Override
                    public void onClick(View view, String refundReason, String telNum) {
                        // The dialog hands back the entered reason and phone number, and refund
                        // sends them unchanged.
                        refund(refundReason, telNum);
                    }
                });
                applyRefundDialog.showDialog();
                break;
            case R.id.copy_order_iv:
                try {
                    // Copies the order number held in merchantOrderId. Any exception is only
                    // printed, and no toast appears in that case.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("merchant_order_id", merchantOrderId));
                    Toast.makeText(this, "订单号已复制", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.post_sale_tv:
                // After-sale help reads the cache again instead of the fields, so it reflects the
                // last stored response.
                String vipUserInfo = PreferenceUtil.getString("vip_user_info", "");
                if (TextUtils.isEmpty(vipUserInfo)) {
                    showToast("亲，你没有可以售后的订单哦~");
                    return;
                }
                JSONObject vipUserInfoJson = JSON.parseObject(vipUserInfo);
                OrderStatus orderStatus = OrderStatus.getByCode(vipUserInfoJson.getIntValue("status"));
                switch (orderStatus) {
                    case NORMAL:
                        commonDialog = new CommonDialog(this, "尊敬的用户，你的订单还未发起任何的售后，无需联系售后客服，如有任何问题请联系您的专属VIP客服~", new CommonDialog.AgreeListener() {
                            @Override
                            public void onClick(View view) {
                                CustomerServiceActivity.open(OrderCenterActivity.this);
                            }
                        }, new CommonDialog.RejectListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        commonDialog.setAgreeTv("VIP客服");
                        commonDialog.showDialog();
                        break;
                    case REFUNDING:
                        JSONObject userRefundInfoJson = vipUserInfoJson.getJSONObject("userRefundInfo");
                        // Days from the refund application time in userRefundInfo to now, as
                        // counted by DateUtil.
                        int differentDays = DateUtil.differentDaysByMillisecond(userRefundInfoJson.getDate("refundTime"), new Date());

                        // Below 11 days the dialog only asks the user to wait and shows the day
                        // count; for example, an application 3 days old shows day 3. From day 11
                        // on, agreeing opens customer service.
                        if (differentDays < 11) {
                            commonDialog = new CommonDialog(this, "尊敬的用户，你的售后订单还没到10个工作日（第" + differentDays + "天），无需咨询售后，请你耐心等待，若10个工作日后还未处理，请再咨询售后客服为你加急处理哦~", null, null);
                            commonDialog.showDialog();
                        } else {
                            String refundProgressTip = "尊敬的用户，如你是咨询退款订单进度问题，请在订单页面复制你的订单号发送给售后客服，客服会为你加急处理~";
                            commonDialog = new CommonDialog(this, refundProgressTip, new CommonDialog.AgreeListener() {
                                @Override
                                public void onClick(View view) {
                                    CustomerServiceActivity.open(OrderCenterActivity.this);
                                }
                            }, new CommonDialog.RejectListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            commonDialog.showDialog();
                        }
                        break;
                    case REFUNDED:
                        commonDialog = new CommonDialog(this, "尊敬的用户，你不存在售后问题，你的订单已为你退款，我们是按照原路退回，请注意查收~", null, null);
                        commonDialog.showDialog();
                        break;
                    // A rejected refund shows no after-sale dialog.
                    case REFUND_REJECT:
                        break;
                    default:
                        break;
                }
                break;
            case R.id.refund_price_que_iv:
                // Shows the refundable amount and service fee computed at the top of this method.
                commonDialog = new CommonDialog(this, refundTips, null, null);
                commonDialog.showDialog();
                break;
            case R.id.refund_time_que_iv:
                commonDialog = new CommonDialog(this, "尊敬的用户，系统已同意了你的退款申请，此时间为发起退款时间，退款会原路退回，请注意查收~", null, null);
                commonDialog.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, then sends the user id, order id, reason and phone number. On
     * success it stores the response body as the cached order without the blank check that
     * loadVipInfo applies, then posts MSG_APPLY_REFUND_SUCCESS to mHandler.
     */
    private void refund(String refundReason, String telNum) {
        dialogLoadUtils.showDialog(this, "退款申请中");
        RequestParams requestParams = new RequestParams("https://app.vendor.example//lovelocate/api/user/v1/vip-refund");
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        requestParams.addBodyParameter("merchantOrderId", merchantOrderId);
        requestParams.addBodyParameter("refundReason", refundReason);
        requestParams.addBodyParameter("telNum", telNum);
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                PreferenceUtil.putString("vip_user_info", result);
                mHandler.sendEmptyMessage(MSG_APPLY_REFUND_SUCCESS);
            }
        });
    }
}
