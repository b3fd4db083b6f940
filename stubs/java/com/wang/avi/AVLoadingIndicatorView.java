// Stand-in for AVLoadingIndicatorView (com.wang.avi:library), not served here: Android's indeterminate
// ProgressBar; the app only shows and hides it.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
