/*
 * Runs the app's entry screen: a boot animation, then either forwarding a user who already has
 * saved info or revealing the login pane behind a licence prompt. One-click login goes telInit →
 * telLogin (JVerification init, then loginAuth) → goTelLogin with the token. SMS login goes
 * sendTelCode → jiGuangSendCode → mHandler success message → sendTelCodeSuccess, then the
 * six-digit entry → goTelCodeLogin. Both end in goLogin, whose server reply loginResult decrypts
 * and stores before startNextPage routes onward. Shared state includes telNum and telMsgId between
 * the send and submit steps, sendCodeTime written by a countdown thread and read on the UI thread,
 * and hidden tap sequences that set isDev and then anyCode.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyCollectControl;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.fenlafen.locate.App;
import com.fenlafen.locate.R;
import com.fenlafen.locate.bean.LoginUserInfoV4;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.dialog.FunPermissionQueryAllPackagesDialog;
import com.fenlafen.locate.dialog.LicenceDialog;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.enums.RegLoginType;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.AesUtil;
import com.fenlafen.locate.utils.AppUtils;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerParamsUtils;
import com.fenlafen.locate.utils.ServerUrls;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.TestModeUtil;
import com.fenlafen.locate.utils.UserUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tuo.customview.VerificationCodeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * onCreate reads these injected views right after super.onCreate, so they must be bound by the
 * time it returns.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends LoginBaseActivity {

    @ViewInject(R.id.title_1_tv)
    private TextView title1Tv;

    @ViewInject(R.id.desc1)
    private TextView desc1;

    @ViewInject(R.id.boot_rl)
    private RelativeLayout bootRl;

    @ViewInject(R.id.login_ll)
    private LinearLayout loginLl;

    @ViewInject(R.id.dev_tv)
    private TextView devTv;

    /**
     * Gates both sending an SMS code and one-click login; showLicence ticks it when the licence
     * dialog is accepted.
     */
    @ViewInject(R.id.licence_acb)
    private AnimCheckBox licenceAnimCheckBox;

    /**
     * Also serves as the countdown display, relabelled and re-backgrounded on each
     * MSG_CODE_UPDATE_SEND_CODE_TIME.
     */
    @ViewInject(R.id.send_tel_code_tv)
    private TextView sendTelCodeTv;

    @ViewInject(R.id.text_num_1)
    private TextView textNum1;

    @ViewInject(R.id.text_num_2)
    private TextView textNum2;

    @ViewInject(R.id.input_tel_et)
    private EditText inputTelEt;

    /**
     * Holds the six-character code; goTelCodeLogin rejects any other length.
     */
    @ViewInject(R.id.code_vcv)
    private VerificationCodeView codeVcv;

    @ViewInject(R.id.tel_code_num_show_tv)
    private TextView telCodeNumShowTv;

    /**
     * Phone-number pane; it is swapped with telCodeInputLl, and at most one of the two is visible
     * at a time.
     */
    @ViewInject(R.id.tel_code_login_ll)
    private LinearLayout telCodeLoginLl;

    @ViewInject(R.id.tel_code_input_ll)
    private LinearLayout telCodeInputLl;

    /**
     * The code-login and one-click panes are toggled as a pair by changeLoginType.
     */
    @ViewInject(R.id.code_login_ll)
    private LinearLayout codeLoginLl;

    @ViewInject(R.id.one_click_login_ll)
    private LinearLayout oneClickLoginLl;

    /**
     * Shows the name of the mode a tap switches to, not the mode currently shown.
     */
    @ViewInject(R.id.login_type_tv)
    private TextView loginTypeTv;

    @ViewInject(R.id.one_click_tv)
    private TextView oneClickTv;

    /**
     * Visibility is decided by changeView once server config has loaded.
     */
    @ViewInject(R.id.manual_ll)
    private LinearLayout manualLl;

    private IWXAPI api;

    private String appTag;

    /**
     * One loading dialog shared by telLogin and goLogin; each result callback dismisses it, and so
     * does onDestroy.
     */
    final DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    // 连续点击次数
    static final int COUNTS = 4;
    // 监听时长，意味着 4 次连续点击时长，超过 3000 ms 将不会响应最后的点击
    static final long DURATION = 3000;
    /**
     * Built in bootView as the package name, a dash, and Constants.CHANNEL; goLogin attaches it to
     * every login request.
     */
    private String loginExt;
    /**
     * 是否继续动画
     */
    private boolean isRunning = true;

    /**
     * Read only by generateBinaryTextWithHighlight; with both left at zero it yields empty text.
     */
    private int cols = 0; // 每行的字符数
    private int rows = 0; // 总行数
    private int updateTime = 200; // 动画更新频率，单位是毫秒

    App app = null;

    private boolean clickOneKey = false;

    /**
     * The three message codes are handled by mHandler, so results from SDK callbacks and the
     * countdown thread reach the views on the main thread.
     */
    public static final int MSG_CODE_SEND_CODE_SUCCESS = 1102;
    public static final int MSG_CODE_UPDATE_SEND_CODE_TIME = 1101;

    public static final int MSG_CODE_SEND_CODE_FAIL = 1103;


    /**
     * 倒计时定时器
     */
    int sendCodeTime = 0;

    /**
     * 服务类型：用户登录
     */
    private static final int SERVICE_TYPE_LOGIN = 2;

    /**
     * Captured when send is tapped, then reused for the code-pane display, the login request and
     * the modify-number prefill.
     */
    private String telNum;
    /**
     * Either the id returned by getSmsCode or the fixed value set by the bypass in
     * jiGuangSendCode; goTelCodeLogin sends it with the code.
     */
    private String telMsgId;

    private String TAG = "tel_num_login_activity";

    /**
     * Set only by continuousClick2, and only after isDev; it makes jiGuangSendCode skip the real
     * SMS and makes goTelCodeLogin send TEL_CODE_DEV.
     */
    private boolean anyCode = false;

    private boolean isDev = false;

    /**
     * 0 means the one-click pane is shown and 1 means the code pane; login_type_tv flips between
     * them.
     */
    private int loginType = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: super must run first so the views are bound, and bootView starts both the
     * config load and the animation. The handler is created last, but it must exist before onPause
     * or onDestroy clear it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /***********************基础页面配置************************/
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        // Sets the hint at 14dp through a span, so the hint size is independent of the field's
        // text size.
        setEditTextHintWithSize(inputTelEt, "输入登录手机号", 14);
        telCodeLoginLl.setVisibility(View.VISIBLE);
        telCodeInputLl.setVisibility(View.GONE);
        bootView();
        /***********************第三方sdk初始化************************/
        initAd();
        /***********************其他参数************************/
        handler = new Handler(Looper.getMainLooper());
        random = new Random();
    }

    /**
     * Default mode is one-click. The login pane is INVISIBLE rather than GONE, so it keeps its
     * layout space while the boot overlay covers the screen.
     */
    private void bootView() {
        initConfig();
        desc1.setTypeface(getDefaultTypeface());
        codeLoginLl.setVisibility(View.GONE);
        oneClickLoginLl.setVisibility(View.VISIBLE);
        loginTypeTv.setText("验证码登录");
        loginExt = getPackageName() + "-" + Constants.CHANNEL;
        loginLl.setVisibility(View.INVISIBLE);
        bootRl.setVisibility(View.VISIBLE);
        bootAnimationView();
    }

    /**
     * textNum1 slides down 200dp while fading in over 1 s, and textNum2 fades in over 3 s. Only
     * textNum2's listener drives what follows, so the boot overlay stays about 3 s.
     */
    private void bootAnimationView() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/boot.otf");
        textNum1.setTypeface(typeface);
        textNum2.setTypeface(typeface);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(1000);
        //位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -DensityUtil.dip2px(200), 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(0);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        textNum1.startAnimation(animationSet);

        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(3000);
        animation.setRepeatCount(0);
        textNum2.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bootRl.setVisibility(View.GONE);
                // goMainPage returning true means a saved user was found and navigation has
                // already started, so the login pane is never faded in.
                if (!goMainPage()) {
                    Animation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(3000);
                    loginLl.startAnimation(alphaAnimation);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The pane becomes visible, and the licence prompt appears, only once
                            // the 3 s fade has finished.
                            loginLl.setVisibility(View.VISIBLE);
                            showLicence();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each branch finishes this activity after starting the next one, so Back does not return to
     * login. With splash ads on, TTAdSdk must start first; if it fails, the code falls back to
     * MainActivity without an ad.
     */
    private void startNextPage() {
        if (!ConfigUtil.AD_SPLASH) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Intent intent = new Intent(LoginActivity.this, SplashAdActivity.class);
                    intent.putExtra("goMainPage", true);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.e("csj_start_error", "" + code + msg);
                    //加载失败
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * xUtils' Event binds clicks on every listed id to this one method, which dispatches on the
     * view id.
     */
    @Event({R.id.title_1_tv, R.id.tel_code_tel_tv, R.id.one_click_tv,
            R.id.modify_tel_num, R.id.send_tel_code_tv, R.id.login_type_tv,
            R.id.title_2_tv, R.id.user_manual_tv, R.id.user_privacy_tv, R.id.user_licence_tv
    })
    private void pageClick(View v) {
        switch (v.getId()) {
            case R.id.title_1_tv:
                continuousClick1();
                break;
            case R.id.title_2_tv:
                continuousClick2();
                break;
            // Checks run in order: countdown still active, then a length of exactly 11 characters,
            // then the licence tick. For example, a 10-character entry stops at the second check.
            case R.id.send_tel_code_tv:
                if (sendCodeTime > 0) {
                    showToast("请等待" + sendCodeTime + "秒后发送");
                    return;
                }
                telNum = inputTelEt.getText().toString();
                if (TextUtils.isEmpty(telNum) || telNum.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }
                sendTelCode(telNum);
                break;
            // The licence must be ticked first. Then a stored flag decides whether the app-list
            // consent dialog appears; agreeing saves two flags so later taps go straight to
            // telInit, and rejecting leaves the mode unchanged.
            case R.id.one_click_tv:
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }
                clickOneKey = true;
                boolean installAppPermissionAgreed = PreferenceUtil.getBool("install_app_permission", false);
                if (!installAppPermissionAgreed) {
                    new FunPermissionQueryAllPackagesDialog(this, new FunPermissionQueryAllPackagesDialog.AgreeListener() {
                        @Override
                        public void onClick(View v) {
                            telInit();
                            PreferenceUtil.putBool("install_app_permission", true);
                            PreferenceUtil.putBool("phone_states_permission_yes", true);
                        }
                    }, new FunPermissionQueryAllPackagesDialog.RejectListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("您未同意授权，暂无法使用一键登录");
                        }
                    }).showDialog();
                } else {
                    telInit();
                }
                break;
            case R.id.tel_code_tel_tv:
                goTelCodeLogin();
                break;
            // Returns to the number pane with the previous number filled in; the countdown keeps
            // running, so resending still has to wait.
            case R.id.modify_tel_num:
                telCodeLoginLl.setVisibility(View.VISIBLE);
                telCodeInputLl.setVisibility(View.GONE);
                inputTelEt.setText(telNum);
                inputTelEt.requestFocus();
                break;
            case R.id.user_manual_tv:
                EventUtils.event(this, EventType.CLICK_LOGIN_PAGE_MANUAL);
                Intent manual = new Intent(this, WebViewActivity.class);
                manual.putExtra("url", ServerUrls.APP_DESC);
                manual.putExtra("title", "用户协议");
                startActivity(manual);
                break;
            case R.id.user_privacy_tv:
                EventUtils.event(this, EventType.PAGE_PRIVACY);
                EventUtils.event(this, EventType.CLICK_LOGIN_PRIVACY);
                Intent privacy = new Intent(this, WebViewActivity.class);
                privacy.putExtra("url", ServerUrls.USER_PRIVACY);
                privacy.putExtra("title", "隐私政策");
                startActivity(privacy);
                break;
            case R.id.user_licence_tv:
                EventUtils.event(this, EventType.PAGE_POLICY);
                EventUtils.event(this, EventType.CLICK_LOGIN_POLICY);
                Intent licence = new Intent(this, WebViewActivity.class);
                licence.putExtra("url", ServerUrls.USER_POLICY);
                licence.putExtra("title", "用户协议");
                startActivity(licence);
                break;
            // Flips between 0 and 1. Any other value would also map to 1, although only those two
            // are ever stored.
            case R.id.login_type_tv:
                if (loginType == 1) {
                    changeLoginType(0);
                } else {
                    changeLoginType(1);
                }
                break;
        }
    }

    /**
     * Falls back to code login when the SDK reports verification unavailable, or when init answers
     * with anything but 8000. Only 8000 leads on to telLogin, within the 5000 ms init timeout.
     */
    public void telInit() {
        //判断
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showToast("请使用验证码登录~");
            changeLoginType(1);
            return;
        }
        if (TestModeUtil.isAppDev(this)) {
            JVerificationInterface.setDebugMode(true);
        }
        //参数
        JVerificationInterface.setLocationEanable(this, false);
        // Collection authorisation is granted before init is called.
        JCollectionAuth.setAuth(this, true);
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 8000) {
                    telLogin();
                } else {
                    showToast("请使用验证码登录~");
                    changeLoginType(1);
                }
            }
        });
    }

    /**
     * Shows the loading dialog, applies the portrait and landscape auth UI configs, and turns off
     * app-list, app-active and GPS collection before loginAuth. The result is handled on the UI
     * thread.
     */
    public void telLogin() {
        EventUtils.event(this, EventType.CLICK_TEL_LOGIN);
        dialogLoadUtils.showDialog(this, "登录中");
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), getDialogLandscapeConfig());
        JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
        builder.appList(false);
        builder.appActive(false);
        builder.gps(false);
        JVerificationInterface.setCollectControl(this, builder.build());
        JVerificationInterface.setLocationEanable(this, false);
        JVerificationInterface.loginAuth(this, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator, JSONObject jsonObject) {
                dialogLoadUtils.dissDialog();
                Log.e(TAG, "onResult: code=" + code + ",token=" + token + ",operator=" + operator);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 6000 carries a token for goTelLogin, and 6002 is ignored with no toast
                        // and no mode change. Any other code switches to code login.
                        if (code == 6000) {
                            try {
                                goTelLogin(token);
                            } catch (UnsupportedEncodingException e) {
                                showToast("请使用验证码登录~");
                                changeLoginType(1);
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onResult: loginSuccess");
                        } else if (code != 6002) {
                            showToast("请使用验证码登录~");
                            changeLoginType(1);
                            Log.e(TAG, "onResult: loginError");
                        }
                    }
                });
            }
        });
    }

    /**
     * 一键登录
     */
    private void goTelLogin(String token) throws UnsupportedEncodingException {
        // UTF-8 is a charset every Java runtime must support, so this checked exception is not
        // expected; telLogin still falls back to code login if it is thrown.
        String encToken = URLEncoder.encode(token, "utf-8");
        //通过 encode, encToken 将返回的 utf-8 编码的 token 值转为 url encode 后的值
        LoginUserInfoV4 userInfo = new LoginUserInfoV4();
        userInfo.setTelToken(encToken);
        userInfo.setRegLoginType(RegLoginType.TEL.getCode());
        goLogin(userInfo);
    }

    /**
     * A type of 1 shows the code pane and any other value shows the one-click pane. The stored
     * value is what the toggle in pageClick reads next time.
     */
    private void changeLoginType(int type) {
        if (type == 1) {
            oneClickLoginLl.setVisibility(View.GONE);
            codeLoginLl.setVisibility(View.VISIBLE);
            loginTypeTv.setText("一键登录");
        } else {
            oneClickLoginLl.setVisibility(View.VISIBLE);
            codeLoginLl.setVisibility(View.GONE);
            loginTypeTv.setText("验证码登录");
        }
        loginType = type;
    }


    /**
     * Common tail of both login paths: it adds ext, OAID and app id version, shows the dialog,
     * lets userInfo fill the request params, and issues a GET. An error toasts the server message;
     * success hands the body to loginResult.
     */
    private void goLogin(LoginUserInfoV4 userInfo) {
        userInfo.setExt(loginExt);
        userInfo.setOaid(Constants.OAID);
        userInfo.setAppIdVersion(Constants.APP_ID_VERSION);
        dialogLoadUtils.showDialog(this, "登录中");
        RequestParams params = new RequestParams("https://app.locate-service.example//locate/api/v4/user-login");
        userInfo.buildParams(params);
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
                dialogLoadUtils.dissDialog();
            }

            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                loginResult(result);
                Log.i("locate_api_v3_result:", result);
            }
        });
    }

    /**
     * Reached both from the auto-complete listener and from the manual submit tap, and it depends
     * on telNum and telMsgId from the send step. anyCode selects the dev login type.
     */
    private void goTelCodeLogin() {
        String inputContent = codeVcv.getInputContent();
        if (TextUtils.isEmpty(inputContent) || inputContent.length() != 6) {
            showToast("请输入验证码");
            return;
        }
        LoginUserInfoV4 userInfo = new LoginUserInfoV4();
        userInfo.setTel(telNum);
        userInfo.setRegLoginType(anyCode ? RegLoginType.TEL_CODE_DEV.getCode() : RegLoginType.TEL_CODE.getCode());
        userInfo.setMsgCode(inputContent);
        userInfo.setMsgId(telMsgId);
        goLogin(userInfo);
    }


    /**
     * Stops with an error toast on an empty body or when no JSON object is parsed. luckKey from
     * the same reply is the key for decrypting locateUser and the optional VIP info. Any
     * exception, such as a missing field or a failed decrypt, only toasts and does not navigate.
     */
    private void loginResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                showToastError("登录异常，请稍后再试~");
                return;
            }
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
            if (null == jsonObject) {
                showToastError("登录异常，请稍后再试~");
                return;
            }
            String luckKey = jsonObject.getString("luckKey");
            String locateUser = AesUtil.decryptByAES(jsonObject.getString("locateUser"), luckKey);
            UserUtils.updateLocateUserInfo(locateUser);
            String userVipInfo = jsonObject.getString("userVipInfo");
            // VIP info is stored only when present and not the literal text "null"; otherwise the
            // previously stored value is left as it is.
            if (!TextUtils.isEmpty(userVipInfo) && !userVipInfo.equalsIgnoreCase("null")) {
                String vipInfo = AesUtil.decryptByAES(userVipInfo, luckKey);
                PreferenceUtil.putString("vip_user_info", vipInfo);
            }
            showToast("登录成功");
            startNextPage();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("登录异常，请稍后再试");
        }
    }

    /**
     * Runs on the main thread through mHandler. It swaps to the code pane, sets auto-submit once
     * six characters are entered, greys the button, and starts the countdown.
     */
    private void sendTelCodeSuccess() {
        telCodeNumShowTv.setText(telNum);
        telCodeLoginLl.setVisibility(View.GONE);
        telCodeInputLl.setVisibility(View.VISIBLE);
        codeVcv.requestFocus();
        codeVcv.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String inputContent = codeVcv.getInputContent();
                if (inputContent.length() == 6) {
                    goTelCodeLogin();
                }
            }

            @Override
            public void deleteContent() {
            }
        });

        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login_unable);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trace: 60 is decremented to 59 before the first 1 s sleep and update, so
                    // updates post 59 down to 0, and the 0 update restores the button. The next
                    // decrement gives -1 and ends the loop. The label stays unchanged for the
                    // first second.
                    sendCodeTime = 60;
                    while (true) {
                        sendCodeTime--;
                        if (sendCodeTime < 0) {
                            break;
                        }
                        Thread.sleep(1000);
                        mHandler.sendEmptyMessage(MSG_CODE_UPDATE_SEND_CODE_TIME);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 共同的handler对象
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_SEND_CODE_SUCCESS:
                    sendTelCodeSuccess();
                    // Numbers containing this digit run take the bypass in jiGuangSendCode, so the
                    // toast names the fixed code instead of reporting an SMS.
                    if (telNum.contains("8880000")) {
                        showToast("测试账号，验证码909090");
                    } else {
                        showToast("验证码发送成功");
                    }
                    break;
                case MSG_CODE_SEND_CODE_FAIL:
                    int code = msg.getData().getInt("code");
                    // SDK failure code 3004 gets its own toast; every other failure shares the
                    // generic one.
                    if (code == 3004) {
                        showToast("发送失败请检查手机号后重试");
                    } else {
                        showToast("验证码发送失败");
                    }
                    break;
                case MSG_CODE_UPDATE_SEND_CODE_TIME:
                    if (sendCodeTime > 0) {
                        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login_unable);
                        sendTelCodeTv.setText("发送验证码(" + sendCodeTime + "s)");
                    } else {
                        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login);
                        sendTelCodeTv.setText("发送验证码");
                    }
                    break;

            }
        }
    };

    /**
     * Dismisses the shared dialog so it does not outlive the activity, and drops pending work on
     * handler; mHandler is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogLoadUtils.dissDialog();
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The same app-list consent gate as one-click login. Agreeing saves both flags before sending,
     * so a later send skips the dialog.
     */
    private void sendTelCode(String tel) {
        boolean installAppPermissionAgreed = PreferenceUtil.getBool("install_app_permission", false);
        if (!installAppPermissionAgreed) {
            new FunPermissionQueryAllPackagesDialog(this, new FunPermissionQueryAllPackagesDialog.AgreeListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtil.putBool("install_app_permission", true);
                    PreferenceUtil.putBool("phone_states_permission_yes", true);
                    jiGuangSendCode(tel);
                }
            }, new FunPermissionQueryAllPackagesDialog.RejectListener() {
                @Override
                public void onClick(View v) {
                    showToast("发送验证码失败，您未同意授权");
                }
            }).showDialog();
        } else {
            jiGuangSendCode(tel);
        }

    }


    /**
     * Acceptance is remembered in the "licence" flag. On later launches only the OAID fetch runs
     * and the checkbox is not ticked here, while rejecting the dialog closes the activity.
     */
    private void showLicence() {
        boolean licence = PreferenceUtil.getBool("licence", false);
        if (licence) {
            AppUtils.getOaid(this);
        } else {
            new LicenceDialog(this, new LicenceDialog.AgreeListener() {
                        @Override
                        public void onClick(View v) {
                            PreferenceUtil.putBool("licence", true);
                            licenceAnimCheckBox.setChecked(true);
                            AppUtils.getOaid(LoginActivity.this);
                        }
                    }, new LicenceDialog.RejectListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .showDialog();
        }
    }

    /**
     * Loads server params asynchronously; if the load fails, only a toast appears and manualLl
     * keeps its layout visibility.
     */
    private void initConfig() {
        ServerParamsUtils.appInitAllParams(this, new ServerParamsUtils.ConfigLister() {
            @Override
            public void loadSuccess() {
                changeView();
            }

            @Override
            public void loadFail() {
                showToastError("配置参数加载失败");
            }
        });
    }

    /**
     * The manual row is hidden only when the manual flag is false, pay is enabled, and both danger
     * flags are false; any other combination shows it.
     */
    private void changeView() {
        if (ConfigUtil.SHOW_LOGIN_PAGE_MANUAL || !ConfigUtil.SHOW_APP_PAY || ConfigUtil.IP_SHOT_DANGER_CITY
                || ConfigUtil.HIT_DANGER_CITY_AND_ADDRESS_TAG) {
            manualLl.setVisibility(View.VISIBLE);
        } else {
            manualLl.setVisibility(View.GONE);
        }
    }


    /**
     * After init returns 8000, the bypass (dev plus anyCode, or the test digit run) fakes success
     * without touching the counters. Otherwise a per-date counter allows sends while it is at 0 to
     * 5, so six per day, and a stored timestamp enforces a 55 s gap that survives restarts.
     */
    private void jiGuangSendCode(String tel) {
        JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
        builder.appList(false);
        builder.appActive(false);
        builder.gps(false);
        JVerificationInterface.setCollectControl(this, builder.build());
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 8000) {
                    //判断此时是开发模式，且支持了任意验证码输入
                    if ((isDev && anyCode) || tel.contains("8880000") ) {
                        telMsgId = "999999";
                        mHandler.sendEmptyMessage(MSG_CODE_SEND_CODE_SUCCESS);
                        return;
                    }
                    int sendSmsCount = PreferenceUtil.getInt("send_sms_count" + DateUtil.getCurrentDate(), 0);
                    // Trace: a stored 5 passes and becomes 6 after a successful send; the next
                    // attempt sees 6 > 5 and is refused until the date key changes.
                    if (sendSmsCount > 5) {
                        showToast("今日短信验证次数已使用完毕");
                        return;
                    }
                    long sendSmsTime = PreferenceUtil.getLong("send_sms_time", 0);
                    //判断距上次发送是否不足55秒
                    if (System.currentTimeMillis() - sendSmsTime < 55000L) {
                        showToast("短信发送太频繁 稍后再试");
                        return;
                    }
                    JVerificationInterface.setSmsIntervalTime(55000L);
                    JVerificationInterface.getSmsCode(LoginActivity.this, tel, null, null, new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String msgId) {
                            // Time and count are recorded only on 3000. The count written is
                            // sendSmsCount + 1, using the value read before the send was
                            // requested.
                            if (code == 3000) {
                                telMsgId = msgId;
                                mHandler.sendEmptyMessage(MSG_CODE_SEND_CODE_SUCCESS);
                                PreferenceUtil.putLong("send_sms_time", System.currentTimeMillis());
                                PreferenceUtil.putInt("send_sms_count" + DateUtil.getCurrentDate(), sendSmsCount + 1);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_CODE_SEND_CODE_FAIL;
                                Bundle data = new Bundle();
                                data.putInt("code", code);
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
                } else {
                    showToast("验证码发送失败，稍后再试~");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    /**
     * Both are assigned in onCreate; handler is the main-looper handler that onPause and onDestroy
     * clear, and random feeds the text generator.
     */
    private Random random;
    private Handler handler;

    /**
     * Hook from the base activity; it applies the default typeface to the first title.
     */
    @Override
    protected void initViews() {
        title1Tv.setTypeface(getDefaultTypeface());
    }

    /**
     * Passing true to AbsoluteSizeSpan makes the size dp rather than pixels. A null or empty hint
     * leaves the current hint untouched.
     */
    public static void setEditTextHintWithSize(EditText editText, String hint, int size) {
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
        }
    }

    /**
     * Any non-empty "bdz_user_info" value counts as a logged-in user, so the OAID fetch and
     * routing happen without showing the login pane.
     */
    private boolean goMainPage() {
        String savedUserInfo = PreferenceUtil.getString("bdz_user_info", "");
        if (!TextUtils.isEmpty(savedUserInfo)) {
            AppUtils.getOaid(this);
            startNextPage();
            return true;
        }
        return false;
    }

    /**
     * 连续点击检测
     */
    long[] mHits = new long[COUNTS];

    /**
     * Each tap shifts the history left and stores the current time, so mHits[0] holds the
     * fourth-latest tap. For example, taps at 0, 800, 1600 and 2400 ms satisfy 0 >= 2400 - 3000.
     * Initial zeros never pass because uptime is far above 3000, and the reset means the next
     * trigger needs four fresh taps.
     */
    private void continuousClick1() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];
            isDev = true;
            showToast("bingo~");
            devTv.setText("bingo+");
            devTv.setVisibility(View.VISIBLE);
        }
    }

    // the second title counts its own clicks, apart from the first's
    long[] mHits2 = new long[COUNTS];

    /**
     * Uses the same detection as continuousClick1, but it has an effect only once isDev is set, so
     * the first title's sequence must come first. Without isDev, the taps are still consumed by
     * the reset.
     */
    private void continuousClick2() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits2, 1, mHits2, 0, mHits2.length - 1);
        //为数组最后一位赋值
        mHits2[mHits2.length - 1] = SystemClock.uptimeMillis();
        if (mHits2[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits2 = new long[COUNTS];
            if (isDev) {
                anyCode = true;
                showToast("bingo++++");
                devTv.setText("bingo++++");
                devTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 生成随机字符，随机字符中有一部分颜色高亮显示
     */
    private SpannableString generateBinaryTextWithHighlight() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                text.append(random.nextInt(2));
            }
            if (i < rows - 1) {
                text.append("\n");
            }
        }

        SpannableString spannableString = new SpannableString(text.toString());
        // 高亮随机字符
        int totalLength = cols * rows;
        int highlightCount = totalLength / 7;
        for (int i = 0; i < highlightCount; i++) {
            int index = random.nextInt(totalLength);
            // Maps a digit index to a string index by adding one for each newline before it; with
            // cols 10, digit 25 lies in row 2 and maps to 27.
            index = index + index / cols; // 跳过换行符
            int color = getRandomHighlightColor();
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Picks uniformly from five opaque ARGB colours; the default branch is unreachable because
     * nextInt(5) returns only 0 to 4.
     */
    private int getRandomHighlightColor() {
        int colorIndex = random.nextInt(5);
        switch (colorIndex) {
            case 0:
                return 0xFFFF0000;
            case 1:
                return 0xFFFFFF00;
            case 2:
                return 0xFF00FFFF;
            case 3:
                return 0xFFFF00FF;
            case 4:
                return 0xFFFFFFFF;
            default:
                return 0xFFFFFFFF;
        }
    }

    /**
     * Only handler's pending work is dropped when leaving the foreground; the countdown thread
     * keeps posting to mHandler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
    }
}
