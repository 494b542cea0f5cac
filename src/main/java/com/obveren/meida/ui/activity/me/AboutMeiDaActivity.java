/*
 * Static about screen that sets its layout, titles the toolbar and gives it a back icon. No views
 * are bound and no data is loaded.
 */
package com.obveren.meida.ui.activity.me;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

public class AboutMeiDaActivity extends BaseActivity {


    @Override
    protected int setLayoutId() {
        return R.layout.activity_about_meida;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("关于美答");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
    }
}
