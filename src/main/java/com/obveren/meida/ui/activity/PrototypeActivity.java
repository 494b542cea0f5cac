package com.obveren.meida.ui.activity;

import android.os.Bundle;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

/**
 * 添加原型图材料: opened from the login page's prototype row; a titled page with a back button.
 */
public class PrototypeActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.prototype_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("添加原型图材料");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
    }
}
