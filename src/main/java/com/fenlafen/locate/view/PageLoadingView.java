/*
 * A plain View subclass built from a Context alone, adding nothing to View's drawing.
 */
package com.fenlafen.locate.view;

import android.content.Context;
import android.view.View;

/**
 * 加载中转圈动画的视图。DialogLoadUtils 创建它却从不把它加入窗口，所以它不绘制也不转动。
 */
public class PageLoadingView extends View {

    public PageLoadingView(Context context) {
        super(context);
    }

    public void stopAnimation() {
    }
}
