/*
 * Shows SearchNoVipDialog over an otherwise empty page for the locateCode and authType passed in
 * the intent. Rejecting closes this activity; the agree handler does nothing here.
 */
package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.view.View;

import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.SearchNoVipDialog;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_search_no_vip)
public class SearchVipCheckActivity extends BaseActivity {
    private int authType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        // Read before initUi so the dialog receives it; it is 0 when the extra is absent.
        authType = getIntent().getIntExtra("authType",0);
        initUi();
    }

    private void initUi(){
        String locateCode= getIntent().getStringExtra("locateCode");
        SearchNoVipDialog dialog = new SearchNoVipDialog(this, locateCode, new SearchNoVipDialog.AgreeListener() {
            @Override
            public void onClick(View view) {

            }
        }, new SearchNoVipDialog.RejectListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity when the user rejects also takes the dialog off
                // screen.
                SearchVipCheckActivity.this.finish();
            }
        },authType);
        dialog.showDialog();
    }

    @Override
    protected void initViews() {

    }
}
