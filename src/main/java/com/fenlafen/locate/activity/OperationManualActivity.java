/*
 * Shows a static operation manual screen. The ContentView annotation binds the layout, and
 * onCreate applies a white window and a light status bar and logs a page-view event. The only
 * interaction is the back button, which closes the screen.
 */
package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.view.View;

import com.fenlafen.locate.R;
import com.fenlafen.locate.enums.EventType;
import com.fenlafen.locate.utils.EventUtils;
import com.fenlafen.locate.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_operation_manual)
public class OperationManualActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        EventUtils.event(this, EventType.PAGE_MANUAL);
    }

    @Override
    protected void initViews() {

    }

    @Event({R.id.back_iv,})
    private void pageClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
