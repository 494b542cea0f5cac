/*
 * Binds a RankingFragment's tabs field to the view with id tabs in the given source, and nulls it
 * again on unbind.
 */
package com.obveren.meida.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class RankingFragment$$ViewBinder<T extends com.obveren.meida.ui.fragment.RankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override
  public void unbind(T target) {
    // After this, any use of tabs before the next bind will throw a NullPointerException.
    target.tabs = null;
  }
}
