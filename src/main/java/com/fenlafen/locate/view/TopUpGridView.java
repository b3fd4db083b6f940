package com.fenlafen.locate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//无法滚动的GridView
public class TopUpGridView extends GridView {

    public TopUpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopUpGridView(Context context) {
        super(context);
    }

    public TopUpGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a size that no content reaches and that fits a MeasureSpec. With
        // AT_MOST, the grid measures every row and never scrolls inside its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
