/*
 * Abstract base for activities that need location access. It implements the EasyPermissions
 * callbacks and defines a request code, two identical coarse-and-fine location permission arrays
 * and a missing-permission message. Subclasses must implement checkPermission.
 */
package com.fenlafen.locate.activity;

import android.Manifest;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class PermissionBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    static final int PERMISSION_CODE = 1101;
    String[] perms = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] permsCheck = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    String NO_PERMISSION_TIP = "软件缺少定位权限，定位功能将无法开启，如需开启请到软件设置界面中开启";

    abstract void checkPermission();
}
