package com.obveren.meida.ui.activity.me;

import android.os.Bundle;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

/**
 * 邀请好友: opened from the Me tab's invitation row; a titled page with a back button.
 */
public class InvitationFriendActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.invitation_friend_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("邀请好友");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
    }
}
