/*
 * ButterKnife binder for ClassifyDetailsActivity that finds the list and the drop-down menu by id
 * and casts them into the target's fields. unbind sets both fields back to null. A missing id
 * makes bind fail.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class ClassifyDetailsActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.ClassifyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
  }

  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.dropDownMenu = null;
  }
}
