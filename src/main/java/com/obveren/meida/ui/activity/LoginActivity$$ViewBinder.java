/*
 * Wires the activity's views and click handler. bind looks up each required view in source, casts
 * it into the target's field, and attaches a debouncing click listener to the login button that
 * calls the target's onLoginBtnClick. unbind clears the two field references.
 */
package com.obveren.meida.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obveren.meida.R;

public class LoginActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login_phone, "field 'tvLoginPhone'");
    target.tvLoginPhone = finder.castView(view, R.id.tv_login_phone, "field 'tvLoginPhone'");
    view = finder.findRequiredView(source, R.id.ll_prototype_layout, "field 'llPrototypeLayout'");
    target.llPrototypeLayout = finder.castView(view, R.id.ll_prototype_layout, "field 'llPrototypeLayout'");
    // Only the listener holds this view, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLoginBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvLoginPhone = null;
    target.llPrototypeLayout = null;
  }
}
