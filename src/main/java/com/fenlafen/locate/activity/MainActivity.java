package com.fenlafen.locate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.NoTouchViewPager;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adapter.MainPagerAdapter;
import com.fenlafen.locate.dialog.FreeVipDialog;
import com.fenlafen.locate.dialog.FunPermissionDialog;
import com.fenlafen.locate.dialog.ServerTips2Dialog;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.PermissionChecker;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import java.io.IOException;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is set through the xUtils ContentView annotation, and the annotated fields below are
 * filled from it.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends MainBaseActivity {

    public static final int CODE_FREE_REWARD = 1001;
    private boolean isServiceRunning;
    private LocationManager locationManager;
    private Geocoder geocoder;
    // 轨迹服务：设备的每次定位交给 trackUpload，上传间隔由它按 share_time 控制
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            HttpUtil.trackUpload(MainActivity.this, locateAllInfo(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private static final int MSG_PERMISSION = 0x65;

    // 底部导航
    @ViewInject(R.id.tab)
    private PageNavigationView pageBottomTabLayout;
    @ViewInject(R.id.viewPager)
    private NoTouchViewPager viewPager;
    public NavigationController mNavigationController;

    int[] tabCheckedColors = {
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000
    };

    private static final String TAG = "MainActivity";

    private boolean showInitDialog = false;
    private boolean isFirstLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI reads the injected views, so it runs only after super.onCreate.
        setWitheWindowColor();
        initUI();
        loadVipInfo();
        Log.d(Constants.APP_TEST_LOG_FLAG, "page_home");
        EventUtils.event(this, EventType.PAGE_MAIN);

        // Every path that ends in the pay dialog goes through showPayDialog, which shows it at
        // most once per instance.
        checkLocatePermission();
        if (PreferenceUtil.getBool("user_local_service", true)) {
            startLocateService();
        }

        loadServerPayShowPay();

    }

    @Override
    void checkPermission() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 173 is the code used by checkLocatePermission. An empty grantResults (request cancelled)
        // is treated as denied.
        if (requestCode == 172) {
            // 联系人
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(MessageEvent.newInstance(MessageType.PERMISSION_READ_CONTACT));
            } else {
                showToastError("未获得通讯录权限~");
            }
        }  else if (requestCode == 173) {
            // 地址信息
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(MessageEvent.newInstance(MessageType.PERMISSION_READ_LOCATE));
            } else {
                showToastError("未获得定位权限~");
            }
            // The pay dialog follows the location prompt whether or not the permission was
            // granted.
            showPayDialog();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public boolean showNoPermission = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before switching screens so it acts only once. finish plus return
        // skips the free-VIP check below.
        if (Constants.loginout) {
            Constants.loginout = false;
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            this.finish();
            return;
        }

        // isFirstLoad is still false on the resume right after onCreate, so this dialog can appear
        // only from the second resume onward. Clearing ENTER_UPDATE stops it from showing again
        // until that flag is set again.
        if (isFirstLoad && !PreferenceUtil.getBool("free_vip", false) &&
                !UserUtils.isVip() && Constants.ENTER_UPDATE && Constants.SHOW_AD && Constants.FREE_DIALOG) {
            Constants.ENTER_UPDATE = false;
            new FreeVipDialog(this,
                    new FreeVipDialog.AgreeListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    },
                    new FreeVipDialog.RejectListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).showDialog();
        }
        isFirstLoad = true;
    }

    protected void initUI() {
        // Each tab takes its color from tabCheckedColors by position, so adding a tab needs another
        // entry in that array.
        mNavigationController = pageBottomTabLayout.material()
                .addItem(R.drawable.main_icon_1, "定位跟踪", tabCheckedColors[0])
                .addItem(R.drawable.main_icon_2, "监控列表", tabCheckedColors[1])
                .addItem(R.drawable.main_icon_3, "轨迹打点", tabCheckedColors[2])
                .addItem(R.drawable.main_icon_4, "系统设置", tabCheckedColors[3])
                .setDefaultColor(0x89FFFFFF)
                .setMode(3)
                .build();

        MainPagerAdapter adapter = new MainPagerAdapter(
                getSupportFragmentManager(),
                mNavigationController.getItemCount());
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every page stays alive when switching tabs.
        viewPager.setOffscreenPageLimit(mNavigationController.getItemCount());

        mNavigationController.setupWithViewPager(viewPager);

        mNavigationController.setSelect(0);

        // The listener is added after setSelect(0), so the initial selection posts no event.
        mNavigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Returning to the first tab posts LOCATE_PAGE, except when coming from the second
                // tab.
                if (index == 0 && old != 1) {
                    EventBus.getDefault().post(
                            MessageEvent.newInstance(MessageType.LOCATE_PAGE)
                    );
                }
                Log.i("asd", "selected: " + index + " old: " + old);
            }

            @Override
            public void onRepeat(int index) {
                Log.i("asd", "onRepeat selected: " + index);
            }
        });
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(0xFF848484);
        normalItemView.setTextCheckedColor(0xFF4082FF);
        return normalItemView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocateService();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister are paired in onStart and onStop, so events are handled only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private static final int MSG_CLOSE_LOCATE_INFO_SHOW = 0x38F;

    private static final int MSG_DISS_DIALOG = 0x390;

    /**
     * Because the subscription is sticky, the last sticky MessageEvent is delivered again on each
     * onStart. The switches' open/close events and the granted location permission start or stop
     * the track service; the other listed types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case OPEN_LOCATE_SERVICE:
                startLocateService();
                break;
            case CLOSE_LOCATE_SERVICE:
                stopLocateService();
                break;
            case PERMISSION_READ_LOCATE:
                if (PreferenceUtil.getBool("user_local_service", true)) {
                    startLocateService();
                }
                break;
            case LOCAL_ON:
                break;
            case LOCAL_OFF:
                break;
            case COLLECTION_ON:
                break;
            case COLLECTION_OFF:
                break;
            case MAIN_POP:
                break;
        }
    }

    /** Listens to the device's location once location permission is granted; never twice. */
    private void startLocateService() {
        if (isServiceRunning || !PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        isServiceRunning = true;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        geocoder = Geocoder.isPresent() ? new Geocoder(this) : null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
            }
        }
    }

    private void stopLocateService() {
        if (isServiceRunning) {
            isServiceRunning = false;
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * The fix as the locate screens read it; address, aoiname, road and number come from the
     * device's Geocoder and are left out where it has none.
     */
    private String locateAllInfo(Location location) {
        JSONObject info = new JSONObject();
        info.put("provider", location.getProvider());
        info.put("coordType", "WGS84");
        info.put("accuracy", location.getAccuracy());
        info.put("lat", location.getLatitude());
        info.put("lon", location.getLongitude());
        try {
            List<Address> addresses = geocoder == null ? null
                    : geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.put("address", address.getAddressLine(0));
                info.put("aoiname", address.getFeatureName());
                info.put("road", address.getThoroughfare());
                info.put("number", address.getSubThoroughfare());
            }
        } catch (IOException e) {
            Log.e(TAG, "geocoder: " + e.getMessage());
        }
        return info.toJSONString();
    }

    private void loadVipInfo() {

        RequestParams params = new RequestParams("https://app.tracker-service.example//lovelocate/api/user/v1/vip-status");
        // A user id of 0 means no request is sent.
        if (UserUtils.getUserId() == 0) {
            return;
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty body that is not the literal "null" overwrites the cached VIP
                // info.
                if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
                    PreferenceUtil.putString("vip_user_info", result);
                }
            }
        });
    }

    private void loadServerPayShowPay() {
        Log.d("oaid_test", "pay_show:" + Constants.OAID);
        RequestParams params = new RequestParams("https://app.tracker-service.example//locate/api/v3/app-pay-new");
        params.addBodyParameter("oaid", Constants.OAID);
        params.addBodyParameter("packageName", getPackageName());
        params.addBodyParameter("ipAddress", Constants.USER_IP);
        params.addBodyParameter("channel", Constants.CHANNEL);
        // The server receives 1 for true and 2 for false.
        params.addBodyParameter("showAppPay", ConfigUtil.SHOW_APP_PAY ? 1 : 2);
        params.addBodyParameter("appStatus", 2);
        params.addBodyParameter("appUserId", UserUtils.getUserId());

        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("app_pay_show_type", String.valueOf(result));
                JSONObject data = JSON.parseObject(result);
                // An empty or null body parses to null and, like a missing key, counts as 0. Any
                // value other than 1 leaves ONLINE_SERVICE_TYPE unchanged.
                int onlyAiCustomer = data == null ? 0 : data.getIntValue("onlyAiCustomer");
                if (onlyAiCustomer == 1) {
                    ConfigUtil.ONLINE_SERVICE_TYPE = 1;
                }
            }
        });
    }

    private void checkLocatePermission() {
        // Entered when either location permission is missing.
        if (
                !PermissionChecker.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        || !PermissionChecker.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
        ) {

            // When the danger tag is set or the user is VIP, no permission dialog and no pay
            // dialog are shown on this path.
            if (!ConfigUtil.HIT_DANGER_CITY_AND_ADDRESS_TAG && !UserUtils.isVip()) {
                boolean show = PreferenceUtil
                        .getBool("load_permission", false);
                if (!show) {
                    new FunPermissionDialog(this,
                            new FunPermissionDialog.AgreeListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionChecker.requestPermissions(
                                            MainActivity.this,
                                            new String[]{
                                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    Manifest.permission.ACCESS_FINE_LOCATION
                                            },
                                            173
                                    );
                                }
                            },
                            new FunPermissionDialog.RejectListener() {
                                @Override
                                public void onClick(View view) {
                                    showPayDialog();
                                }
                            }).showDialog();
                } else {
                    showPayDialog();
                }
            }


        } else {
            showPayDialog();
        }
    }

    /**
     * Set only after the dialog is actually created, so a false showMainDialog() lets a later call
     * try again.
     */
    private boolean SHOW_PAY_DIALOG = false;

    private void showPayDialog() {
        if (SHOW_PAY_DIALOG) {
            return;
        }
        if (ConfigUtil.showMainDialog()) {
            SHOW_PAY_DIALOG = true;
            ServerTips2Dialog dialog = new ServerTips2Dialog(this);
            dialog.showDialog();
        }
    }
}
