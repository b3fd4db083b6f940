package com.fenlafen.locate.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.fenlafen.locate.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for login screens. It records the screen's short edge on creation and builds the one-key
 * login dialog layouts for landscape and portrait from it. It also starts the ad SDK.
 */
public abstract class LoginBaseActivity extends BaseActivity {

	private int winWidth;

	protected boolean freeLocate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取宽高
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		// 使用短边作为宽度
		if (point.x > point.y) {
			winWidth = point.y;
		} else {
			winWidth = point.x;
		}
	}

	/**
	 * 登录界面横屏配置界面
	 */
	protected JVerifyUIConfig getDialogLandscapeConfig() {
		// winWidth is in pixels and is turned into dp for the dialog theme, e.g. 1080 px at
		// density 3.0 gives 360 dp, so the second argument becomes 360 - 100 = 260.
		int widthDp = px2dip(this, winWidth);
		JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
				//设置dialog的参数
				.setDialogTheme(480, widthDp - 100, 0, 0, false);
		//隐藏logo
		builder.setLogoHidden(true);

		builder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK); //设置号码的y偏移
		builder.setNumberSize(22); //设置号码字体大小

		builder.setSloganOffsetY(135); //设置slogan的y偏移
		builder.setSloganTextColor(0xFFD0D0D9);

		builder.setLogBtnOffsetY(161);

		builder.setPrivacyOffsetY(15);

		builder.setCheckedImgPath("cb_chosen");
		builder.setUncheckedImgPath("cb_unchosen");

		// This later call replaces the black set with the y offset above, so the number is drawn
		// in this color.
		builder.setNumberColor(0xFF222328);
		// 设置登录按钮图片等
		builder.setLogBtnImgPath("selector_btn_normal");
		builder.setPrivacyState(true);
		builder.setLogBtnText("一键登录");
		builder.setLogBtnHeight(44);
		builder.setLogBtnWidth(250);
		builder.setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF);
		builder.setPrivacyText("登录即同意","并使用本机号码登录");
		builder.setPrivacyCheckboxHidden(true);
		builder.setPrivacyTextCenterGravity(true);
		builder.setPrivacyTextSize(10);

		// Title row pinned to the top-left of the dialog. Margins are given in dp and converted to
		// pixels.
		LinearLayout linearLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(dp2Pix(this, 20), dp2Pix(this, 15), 0, 0);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams1.setLayoutDirection(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams1);

		TextView tv = new TextView(this);
		tv.setText("极光认证");
		tv.setTextSize(19);
		tv.setTextColor(Color.BLACK);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, dp2Pix(this, 6), 0);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, dp2Pix(this, 4), 0);

		linearLayout.addView(tv, layoutParams3);
		builder.addCustomView(linearLayout, false, null);

		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,dp2Pix(this, 10),dp2Pix(this, 10),0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(
				R.drawable.close_login_page_icon
		);
		builder.addCustomView(imageView, true, null);
		return builder.build();
	}

	/**
	 * Rounds half up for the positive pixel values used here, e.g. 1080 px at density 2.75 gives
	 * 392.7 + 0.5, truncated to 393 dp.
	 */
	private int px2dip(Context context, int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * If display metrics can't be read, the dp value is returned as pixels, as if density were 1.
	 * Normally 20 dp at density 3.0 gives 60 px.
	 */
	private int dp2Pix(Context context, float dipValue) {
		float scale;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			return (int) dipValue;
		}
		return (int) (dipValue * scale + 0.5F);
	}

	/**
	 * 登录界面竖屏配置界面
	 */
	protected JVerifyUIConfig getDialogPortraitConfig() {
		// Portrait uses the short edge minus 60 dp for the first argument and a fixed 240 for the
		// second, e.g. 360 dp gives 300.
		int widthDp = px2dip(this, winWidth);
		JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
				//设置dialog的参数
				.setDialogTheme(widthDp - 60, 240, 0, 0, false);
		//隐藏logo
		builder.setLogoHidden(true);

		builder.setNumFieldOffsetY(104); //设置号码的y偏移
		builder.setNumberColor(Color.BLACK);

		builder.setSloganOffsetY(135); //设置slogan的y偏移
		builder.setSloganTextColor(0xFFD0D0D9);

		builder.setLogBtnOffsetY(161);

		builder.setPrivacyOffsetY(15);

		builder.setCheckedImgPath("cb_chosen");
		builder.setUncheckedImgPath("cb_unchosen");

		builder.setNumberColor(0xFF222328);
		// 设置登录按钮图片等
		builder.setLogBtnImgPath("selector_btn_normal");
		builder.setPrivacyState(true);
		builder.setLogBtnText("一键登录");
		builder.setLogBtnHeight(44);
		builder.setLogBtnWidth(250);
		builder.setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF);
		builder.setPrivacyText("","");
		// This replaces the offset of 15 set above. In portrait the privacy block uses -220 with
		// its checkbox shown.
		builder.setPrivacyOffsetY(-220);
		builder.setPrivacyCheckboxHidden(false);
		builder.setPrivacyTextCenterGravity(true);
		builder.setPrivacyTextSize(10);

		LinearLayout linearLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(0, dp2Pix(this, 50), 0, 0);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		layoutParams1.setLayoutDirection(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams1);

		TextView tv = new TextView(this);
		tv.setText("定位一键认证");
		tv.setTextSize(19);
		tv.setTextColor(Color.BLACK);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, dp2Pix(this, 6), 0);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, dp2Pix(this, 4), 0);

		linearLayout.addView(tv, layoutParams3);
		builder.addCustomView(linearLayout, false, null);

		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,dp2Pix(this, 10),dp2Pix(this, 10),0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(
				R.drawable.close_login_page_icon
		);
		builder.addCustomView(imageView, true, null);
		return builder.build();
	}

	/**
	 * CONFIG_SPLASH_STE is declared below, but instance initializers run during construction, so
	 * it is set before this method can run. If the string is not valid JSON, the exception is only
	 * printed and the SDK is not initialised.
	 */
	protected void initAd() {
		try {
			TTAdSdk.init(
					this,
					new TTAdConfig.Builder()
							.appId("YOUR_PANGLE_APP_ID")
							.useMediation(true)
							.supportMultiProcess(true)
							.setMediationConfig(
									new MediationConfig.Builder()
											.setCustomLocalConfig(
													new JSONObject(CONFIG_SPLASH_STE)
											)
											.build()
							)
							.customController(getTTCustomController())
							.build());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every override returns the SDK's own default, so behaviour matches passing no controller.
	 * This is where the device-data answers given to the SDK can be changed.
	 */
	private static TTCustomController getTTCustomController() {
		return new TTCustomController() {
			@Override
			public boolean isCanUseWifiState() {
				return super.isCanUseWifiState();
			}
			@Override
			public String getMacAddress() {
				return super.getMacAddress();
			}
			@Override
			public boolean isCanUseWriteExternal() {
				return super.isCanUseWriteExternal();
			}
			@Override
			public String getDevOaid() {
				return super.getDevOaid();
			}
			@Override
			public boolean isCanUseAndroidId() {
				return super.isCanUseAndroidId();
			}
			@Override
			public String getAndroidId() {
				return super.getAndroidId();
			}
			@Override
			public MediationPrivacyConfig getMediationPrivacyConfig() {
				return new MediationPrivacyConfig() {
					@Override
					public boolean isLimitPersonalAds() {
						return super.isLimitPersonalAds();
					}
					@Override
					public boolean isProgrammaticRecommend() {
						return super.isProgrammaticRecommend();
					}
				};
			}
		};
	}

	/**
	 * Passed unchanged to JSONObject in initAd, so it must stay valid JSON.
	 */
	private final String CONFIG_SPLASH_STE = "{\"cypher\":2,\"message\":\"2PjZ0BL6UC8dnRyxn8xWV47pE0FjUwYWBDptdQ72ZaQ5kNKZMaTvr+2dnLK7zl+bvhU+wIbsLCEM8oTCas6GHh6aEWZ+x3NOu7zzLdxqwg9LMAvS12U4PByqtqqQTu4mD25plQ1xsegWrjYzMBz+vQlpaPrHr+zR/OAMUCfpKS2WeewVIm8A+eAZzQbynqoOeGb1QKyihC7/XdfJUx5vU1vq9trp6dkhZBIXj5X+ULqM0ZXSw5LZt7VNcbCWGUAusxdPdBO4jo7DyH8EcoQa7tAtBtJw4WPX5D23QNIH/KNXlqa7JhU98KoAVVoUQSf4FZN+8NzonCZbjsvTwsJalhs+bb4Oxre47H0mjnrCpOCCULo0PHv2ySyNuuzfr62x79GFdv28G+4iW0U0S3yYGU/ZGGKTIm73RcZ4WTwF/C14OtV7Y7iNU9Dj45gxHaUjUmYdNAPzPHuJU4NnI46e66rrvJSK7RJaHjt8Lbubap9vSUMmBM6TzNztiycfNl0e624Ln6ZQ1vScuDaHkSBH63VmXBipvKy6bxmBaCxaLKKIMd2i3oStsDSYUABwPNxlpNNNi1EpJb+FY48grFzMMM6On7idRhFI/IGOKJ+WpxbTBvA4PBjEu6iwsF0k=\"}";

	/**
	 * The hint is sized in dp because the span's second argument is true. A null or empty hint
	 * leaves the field's current hint as it is.
	 */
	public static void setEditTextHintWithSize(
			EditText editText,
			String hint,
			int fontSize) {
		if (!TextUtils.isEmpty(hint)) {
			SpannableString ss = new SpannableString(hint);
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(fontSize, true);
			ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editText.setHint(new SpannedString(ss));
		}
	}
}
