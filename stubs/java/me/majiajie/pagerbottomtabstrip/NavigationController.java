// Stand-in for PagerBottomTabStrip (me.majiajie:pager-bottom-tab-strip), not served here: adds the tabs to the
// bar; a tab click selects it (and the ViewPager's page), a page change selects its tab; listeners get
// onSelected(index, old), or onRepeat when the selected tab is chosen again.
package me.majiajie.pagerbottomtabstrip;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;

    NavigationController(PageNavigationView view, List<BaseTabItem> items) {
        this.items = items;
        view.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BaseTabItem item = items.get(i);
            view.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            item.setOnClickListener(v -> setSelect(index));
        }
        if (!items.isEmpty()) select(0, false);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setSelect(int index) {
        select(index, true);
    }

    private void select(int index, boolean repeat) {
        if (index == selected) {
            if (repeat) for (OnTabItemSelectedListener l : listeners) l.onRepeat(index);
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < items.size(); i++) items.get(i).setChecked(i == index);
        if (viewPager != null) viewPager.setCurrentItem(index);
        for (OnTabItemSelectedListener l : listeners) l.onSelected(index, old);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, false);
            }
        });
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }
}
