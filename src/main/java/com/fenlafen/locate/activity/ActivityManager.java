package com.fenlafen.locate.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈，BaseActivity 创建时入栈、销毁时出栈
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭栈中的所有页面，留下的一页是调用前刚启动、尚未创建的页面（如退出登录后的登录页）
     */
    public void popAllActivityExceptOne() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.remove(0);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
