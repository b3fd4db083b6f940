// Stand-in for PagerBottomTabStrip (me.majiajie:pager-bottom-tab-strip), not served here: a horizontal bar;
// material() builds one tab (icon + title) per added item. Mode bit 1 paints the bar in the checked tab's colour
// with that tab in white, bit 2 hides the titles of unchecked tabs.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageNavigationView extends LinearLayout {
    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<Object[]> items = new ArrayList<>();
        private int defaultColor = 0x56000000;
        private int mode;

        public MaterialBuilder addItem(int drawableRes, String title, int checkedColor) {
            items.add(new Object[]{drawableRes, title, checkedColor});
            return this;
        }

        public MaterialBuilder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        public MaterialBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public NavigationController build() {
            List<BaseTabItem> tabs = new ArrayList<>();
            for (Object[] item : items) {
                tabs.add(new MaterialItem(getContext(), (Integer) item[0], (String) item[1], (Integer) item[2],
                        defaultColor, mode));
            }
            return new NavigationController(PageNavigationView.this, tabs);
        }
    }

    private static class MaterialItem extends BaseTabItem {
        private final ImageView icon;
        private final TextView title;
        private final int checkedColor, defaultColor, mode;

        MaterialItem(Context context, int drawableRes, String text, int checkedColor, int defaultColor, int mode) {
            super(context);
            this.checkedColor = checkedColor;
            this.defaultColor = defaultColor;
            this.mode = mode;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            icon.setImageResource(drawableRes);
            title = new TextView(context);
            title.setText(text);
            addView(icon);
            addView(title);
            setChecked(false);
        }

        @Override
        public void setChecked(boolean checked) {
            int color = !checked ? defaultColor : (mode & 1) != 0 ? Color.WHITE : checkedColor;
            icon.setColorFilter(color);
            title.setTextColor(color);
            title.setVisibility(checked || (mode & 2) == 0 ? View.VISIBLE : View.GONE);
            if (checked && (mode & 1) != 0) ((View) getParent()).setBackgroundColor(checkedColor);
        }
    }
}
