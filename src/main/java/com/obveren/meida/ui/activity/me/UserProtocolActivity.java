package com.obveren.meida.ui.activity.me;

import android.os.Bundle;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

/**
 * 用户协议: opened from the certification page's protocol link; a titled page with a back button.
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.user_protocol_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("用户协议");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
    }
}
