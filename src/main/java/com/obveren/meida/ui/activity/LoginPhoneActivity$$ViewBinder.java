/*
 * ButterKnife view binder for LoginPhoneActivity. bind looks up each of the nine required views by
 * id in the source and casts it into the matching public field of the target. unbind sets the same
 * nine fields back to null, so the activity drops its view references. Field names and ids here
 * must match the @Bind annotations in LoginPhoneActivity.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class LoginPhoneActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.LoginPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description instead of returning null, so each
    // cast that follows receives an existing view.
    view = finder.findRequiredView(source, R.id.et_user_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_user_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_user_login_pass, "field 'etLoginPass'");
    target.etLoginPass = finder.castView(view, R.id.et_user_login_pass, "field 'etLoginPass'");
    view = finder.findRequiredView(source, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    target.rlPhoneLayout = finder.castView(view, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    view = finder.findRequiredView(source, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    target.rlPassLayout = finder.castView(view, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    view = finder.findRequiredView(source, R.id.imageview_phone_login, "field 'iconPhone'");
    target.iconPhone = finder.castView(view, R.id.imageview_phone_login, "field 'iconPhone'");
    view = finder.findRequiredView(source, R.id.imageview_pass_login, "field 'iconPass'");
    target.iconPass = finder.castView(view, R.id.imageview_pass_login, "field 'iconPass'");
    view = finder.findRequiredView(source, R.id.tv_code_recieve, "field 'tvCodeRecieve'");
    target.tvCodeRecieve = finder.castView(view, R.id.tv_code_recieve, "field 'tvCodeRecieve'");
    view = finder.findRequiredView(source, R.id.btn_user_login, "field 'btnUserLogin'");
    target.btnUserLogin = finder.castView(view, R.id.btn_user_login, "field 'btnUserLogin'");
    view = finder.findRequiredView(source, R.id.ll_weixin_login_layout, "field 'llWexinLogin'");
    target.llWexinLogin = finder.castView(view, R.id.ll_weixin_login_layout, "field 'llWexinLogin'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.etLoginPhone = null;
    target.etLoginPass = null;
    target.rlPhoneLayout = null;
    target.rlPassLayout = null;
    target.iconPhone = null;
    target.iconPass = null;
    target.tvCodeRecieve = null;
    target.btnUserLogin = null;
    target.llWexinLogin = null;
  }
}
