/*
 * An activity whose only code is an empty initViews override.
 */
package com.fenlafen.locate.activity;

public class ShowTelLocateActivity extends BaseActivity {


    @Override
    protected void initViews() {

    }

}
