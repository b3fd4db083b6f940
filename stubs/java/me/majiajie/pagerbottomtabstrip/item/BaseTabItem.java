// Stand-in for PagerBottomTabStrip (me.majiajie:pager-bottom-tab-strip), not served here: a tab of the bar.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseTabItem extends LinearLayout {
    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
