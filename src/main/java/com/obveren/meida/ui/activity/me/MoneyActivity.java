package com.obveren.meida.ui.activity.me;

import android.os.Bundle;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

/**
 * 我的钱包: opened from the Me tab's wallet row; a titled page with a back button.
 */
public class MoneyActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.money_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的钱包");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
    }
}
