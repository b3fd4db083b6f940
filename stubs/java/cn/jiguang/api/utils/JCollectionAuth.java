// Stand-in for JCore's JCollectionAuth (cn.jiguang.api.utils): whether the user allowed the JiGuang SDKs to collect data.
// The stand-ins collect none, so the answer is not kept.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean isAuth) {
    }
}
