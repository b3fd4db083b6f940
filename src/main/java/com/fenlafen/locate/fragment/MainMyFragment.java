/*
 * Builds the user's "my" page: the account code, registration date, name and member tag, three
 * switches for the track service, collection and live location sharing, and a grid of rows that
 * open other screens or settings. The first two switches save their state with PreferenceUtil and
 * post sticky EventBus events to start or stop the location service; the sharing switch writes the
 * user record locally first, then asks the server and rolls back if that fails. Clicks on every
 * bound row go through one annotated handler. Between onStart and onStop the fragment is
 * subscribed to EventBus and refreshes the member tag and row visibility when events arrive.
 */
package com.fenlafen.locate.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenlafen.locate.App;
import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.AboutActivity;
import com.fenlafen.locate.activity.FeedBackActivity;
import com.fenlafen.locate.activity.LocateAuthActivity;
import com.fenlafen.locate.activity.OrderCenterActivity;
import com.fenlafen.locate.activity.QrCodeActivity;
import com.fenlafen.locate.activity.UserInfoActivity;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.LogsUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerUrls;
import com.fenlafen.locate.utils.StringUtils;
import com.fenlafen.locate.utils.UserUtils;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my)
public class MainMyFragment extends BaseFragment {
  /**
   * One loading dialog is shared by the show and dismiss calls in updateServerStatus and its
   * callbacks.
   */
  DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

  @ViewInject(R.id.date_reg)
  private TextView dateReg;

  @ViewInject(R.id.code_tv)
  private TextView codeTv;

  @ViewInject(R.id.load_sb)
  private SwitchButton loadSb;

  @ViewInject(R.id.load_collection_sb)
  private SwitchButton loadCollectionSb;

  @ViewInject(R.id.locate_share_sb)
  private SwitchButton locateShareSb;

  @ViewInject(R.id.nike_tv)
  private TextView nikeTv;

  @ViewInject(R.id.order_ll)
  private LinearLayout orderLl;

  @ViewInject(R.id.vip_tag_tv)
  private TextView vipTagTv;

  @ViewInject(R.id.vip)
  private ImageView vip;

  @ViewInject(R.id.share_time_tv)
  private TextView shareTimeTv;

  @ViewInject(R.id.manual_rl)
  private RelativeLayout manualRl;

  @ViewInject(R.id.ops_ll)
  private LinearLayout opsLl;

  App app = null;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The activity must already be attached here, since getActivity() is used without a null
    // check.
    app = (App) getActivity().getApplication();
    initHead();
    changeView();
  }

  /**
   * Fills the header from UserUtils and then sets up the switches. The member branch only styles
   * the tag for members; for others the tag keeps its layout look until a PAY_PAGE_RESULT event
   * restyles it.
   */
  private void initHead() {
    // The code is shown formatted as a phone number, while the copy row puts the unformatted code
    // on the clipboard.
    codeTv.setText(StringUtils.formatPhoneNumber(UserUtils.getCode()));
    codeTv.setTypeface(getDefaultTypeface());
    dateReg.setText("DATE:" + UserUtils.getCreatedDate());
    nikeTv.setText(UserUtils.getUserName());
    initUI();
    manualRl.setVisibility(View.VISIBLE);

    if (UserUtils.isVip()) {
      vipTagTv.setText("会员");
      vipTagTv.setTextColor(getContext().getColor(R.color.vip_text));
      vipTagTv.setBackgroundResource(R.drawable.shape_vip_tag);
      vip.setVisibility(View.VISIBLE);
    } else {
      vip.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Saved states are applied with setChecked before any listener is attached, so filling the
   * switches here posts no events and shows no toasts. Adding a listener earlier would start or
   * stop the service on every page load.
   */
  private void initUI() {
    // The upload interval is stored in seconds and defaults to 5 when nothing has been saved.
    shareTimeTv.setText(PreferenceUtil.getInt("share_time", 5) + "秒");
    loadSb.setChecked(PreferenceUtil.getBool("user_local_service", true));
    loadCollectionSb.setChecked(
      PreferenceUtil.getBool("user_local_collection", true));
    // Sharing status 1 means on; any other value, including the 2 written by the sharing switch,
    // leaves it unchecked.
    locateShareSb.setChecked(UserUtils.getLocateStatus() == 1);

    loadSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          showToast("轨迹服务已启动");
          // Sticky posting keeps the last event in EventBus, so a subscriber that registers later
          // still receives the latest open or close request.
          EventBus.getDefault().postSticky(
            MessageEvent.newInstance(MessageType.OPEN_LOCATE_SERVICE));
        } else {
          showToast("轨迹服务已关闭");
          EventBus.getDefault().postSticky(
            MessageEvent.newInstance(MessageType.CLOSE_LOCATE_SERVICE));
        }
        // The preference is written after the event is posted, whichever way the switch moved.
        PreferenceUtil.putBool("user_local_service", isChecked);
      }
    });

    loadCollectionSb.setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            showToast("采集功能已启动");
            // This switch posts the same service events as the one above and carries that
            // switch and its saved state along, so both show whether the service runs.
            EventBus.getDefault().postSticky(
              MessageEvent.newInstance(MessageType.OPEN_LOCATE_SERVICE));
          } else {
            showToast("采集功能关闭");
            EventBus.getDefault().postSticky(
              MessageEvent.newInstance(MessageType.CLOSE_LOCATE_SERVICE));
          }
          PreferenceUtil.putBool("user_local_collection", isChecked);
          // setCheckedNoEvent moves the track switch without calling its listener, which would
          // otherwise post the same event a second time and show a second toast.
          loadSb.setCheckedNoEvent(isChecked);
          PreferenceUtil.putBool("user_local_service", isChecked);
        }
      });

    // 判断实时分享是否
    locateShareSb.setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Status 1 means sharing is on and 2 means off, matching the check at startup. Local
          // data is changed before the server request and set back if that request fails.
          UserUtils.USER_INFO.setLocateStatus(isChecked ? 1 : 2);

          // 更新本地数据
          UserUtils.updateLocateUserInfo(JSON.toJSONString(UserUtils.USER_INFO));
          // 更新服务器数据
          updateServerStatus(isChecked ? 1 : 2);
        }
      });
  }

  /**
   * 监听用户变更后  使用该方法更新服务器界面
   */
  private void updateServerStatus(int status) {
    // The loading dialog stays up until one of the two callbacks below dismisses it.
    dialogLoadUtils.showDialog(getContext(), "更新中");

    RequestParams params = new RequestParams("http://app.example//locate/api/v2/change-locate-status");

    // The status goes to the server as text, "1" to share and "2" to stop.
    params.addBodyParameter("status", status + "");

    HttpUtil.get(getContext(), params, new HttpListener() {
      @Override
      public void onSuccess(String result) {
        dialogLoadUtils.dissDialog();
        // Only turning sharing off gets a follow-up dialog, which warns that no user, authorized
        // or not, can see the live or past location any more.
        if (status == 2) {
          new CommonDialog(getContext(), "关闭定位分享后，所有用户将无法查看的你的位置信息（实时和轨迹），包括已授权的用户",
            new CommonDialog.AgreeListener() {
              @Override
              public void onClick(View view) {

              }
            }, new CommonDialog.RejectListener() {
            @Override
            public void onClick(View view) {

            }
          }).showDialog();
        }
      }

      @Override
      public void onError(int code, String message) {
        super.onError(code, message);
        // The switch and the local status go back to what the server still has.
        dialogLoadUtils.dissDialog();
        // Rollback example: turning sharing off sends 2; if that fails the status is set back to 1
        // and the switch back to checked, without firing its listener again.
        UserUtils.USER_INFO.setLocateStatus(status == 1 ? 2 : 1);
        UserUtils.updateLocateUserInfo(JSON.toJSONString(UserUtils.USER_INFO));
        locateShareSb.setCheckedNoEvent(status != 1);
      }
    });
  }

  /**
   * xUtils routes clicks on every listed id to this method; an id with no matching case in the
   * switch does nothing.
   */
  @Event({ R.id.opt_rl, R.id.good_rl, R.id.qr_code_ll, R.id.copy_tv, R.id.clear_rl, R.id.about_rl,
    R.id.online_rl, 2131231126, R.id.update_rl, R.id.user_info_rl, R.id.user_tab_rl, R.id.feedback_rl,
    R.id.share_time_rl, R.id.auth_rl, 2131231004, R.id.order_rl, R.id.manual_rl })
  private void pageEventOnclick(View v) {
    switch (v.getId()) {
      case R.id.qr_code_ll:
        Intent qrIntent = new Intent(getContext(), QrCodeActivity.class);
        startActivity(qrIntent);
        break;
      case R.id.auth_rl:
        Intent authIntent = new Intent(getContext(), LocateAuthActivity.class);
        startActivity(authIntent);
        break;
      case R.id.clear_rl:
        new CommonDialog(getContext(), "已清理相关缓存", null, null).showDialog();
        break;
      case R.id.order_rl:
        Intent orderIntent = new Intent(getContext(), OrderCenterActivity.class);
        startActivity(orderIntent);
        break;
      case R.id.about_rl:
        Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
        startActivity(aboutIntent);
        break;
      case R.id.feedback_rl:
        Intent feedbackIntent = new Intent(getContext(), FeedBackActivity.class);
        startActivity(feedbackIntent);
        break;
      case R.id.update_rl:
        showToast("已是最新版");
        break;
      case R.id.user_info_rl:
      case R.id.user_tab_rl:
        Intent userInfoIntent = new Intent(getContext(), UserInfoActivity.class);
        startActivity(userInfoIntent);
        break;
      case R.id.good_rl:
        // Opening the market link throws when no app handles market URIs, so the catch turns that
        // into an error toast.
        try {
          String uri = "market://details?id=" + getContext().getPackageName();
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(uri));
          startActivity(intent);
        } catch (Exception e) {
          Toasty.error(getContext(), "打开应用市场失败,请收到打开并搜索本应用").show();
        }

        break;
      case R.id.opt_rl:
        Intent optIntent = new Intent(getActivity(), WebViewActivity.class);
        optIntent.putExtra("url", ServerUrls.APP_OPT);
        optIntent.putExtra("title", "优化说明");
        startActivity(optIntent);
        break;
      case R.id.manual_rl:
        Intent manualIntent = new Intent(getActivity(), WebViewActivity.class);
        manualIntent.putExtra("url", ServerUrls.APP_DESC);
        manualIntent.putExtra("title", "软件说明");
        startActivity(manualIntent);
        break;
      case R.id.copy_tv:
        try {
          ClipboardManager clipboardManager =
            (ClipboardManager) getContext().getSystemService(
              Context.CLIPBOARD_SERVICE);
          // The clipboard gets the raw code from UserUtils, not the formatted text shown on
          // screen.
          ClipData copy = ClipData.newPlainText("locate_code", UserUtils.getCode());
          clipboardManager.setPrimaryClip(copy);

          Toast.makeText(getContext(), "手机账号已复制", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;
      case R.id.online_rl:
        CustomerServiceActivity.open(getContext());
        break;
      case R.id.share_time_rl:
        // The picker asks for how often packed location data is uploaded, in seconds.
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setTitleText("打包上传频率");
        picker.setSubmitTextColor(getResources().getColor(R.color.colorPrimaryDark));
        picker.setDividerColor(getResources().getColor(R.color.colorPrimaryDark));
        picker.setLabel("秒");
        picker.setHeight(500);
        picker.setItemWidth(100);
        picker.setTopLineColor(getResources().getColor(R.color.colorPrimaryDark));
        picker.setLabelTextColor(getResources().getColor(R.color.colorPrimaryDark));
        picker.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        picker.setCancelTextColor(getResources().getColor(R.color.text_gray));
        picker.setOffset(1);
        // From 5 to 50 in steps of 5, so the choices are 5, 10, 15 and so on up to 50, ten values
        // in all.
        picker.setRange(5, 50, 5);
        picker.setSelectedItem(10);
        picker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
          @Override
          public void onNumberPicked(int index, Number item) {
            // The picked value is saved under the same key initUI reads, so the label stays right
            // after the page is rebuilt.
            PreferenceUtil.putInt("share_time", item.intValue());
            shareTimeTv.setText(item.intValue() + "秒");
            showToast("设置已生效");
          }
        });
        picker.show();
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration lasts only from start to stop; this subscriber is not marked sticky, so events
    // posted while the fragment is stopped are not delivered to it later.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread, so the view updates in each case can run directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    switch (messageEvent.getType()) {
      // The first location info reply can change member and config flags, so row visibility is
      // worked out again.
      case FIRST_GET_LOCATE_INFO:
        LogsUtil.testLog2("mainMyFragment");
        changeView();
        break;
      // Unlike initHead, this branch also styles non-members, setting the non-member text, white
      // text and the no-member background.
      case PAY_PAGE_RESULT:
        if (UserUtils.isVip()) {
          vipTagTv.setText("会员");
          vipTagTv.setTextColor(getContext().getColor(R.color.vip_text));
          vipTagTv.setBackgroundResource(R.drawable.shape_vip_tag);
          vip.setVisibility(View.VISIBLE);
        } else {
          vipTagTv.setText("非会员");
          vipTagTv.setTextColor(getContext().getColor(R.color.white));
          vipTagTv.setBackgroundResource(R.drawable.shape_no_vip_tag);
          vip.setVisibility(View.GONE);
        }
        break;
    }
  }

  /**
   * Order rows show for members or whenever in-app payment is shown. Example: a non-member with
   * SHOW_APP_PAY false gets no order rows but does get the ops rows, since !SHOW_APP_PAY is true.
   */
  private void changeView() {
    if (UserUtils.isVip() || ConfigUtil.SHOW_APP_PAY) {
      orderLl.setVisibility(View.VISIBLE);
    } else {
      orderLl.setVisibility(View.GONE);
    }

    // Ops rows are hidden only for a non-member when payment is shown and neither the danger-city
    // flag nor the manual flag is set.
    if (UserUtils.isVip() || !ConfigUtil.SHOW_APP_PAY
        || ConfigUtil.HIT_DANGER_CITY_AND_ADDRESS_TAG
        || ConfigUtil.SHOW_MY_PAGE_MANUAL) {
      opsLl.setVisibility(View.VISIBLE);
    } else {
      opsLl.setVisibility(View.GONE);
    }
  }
}
