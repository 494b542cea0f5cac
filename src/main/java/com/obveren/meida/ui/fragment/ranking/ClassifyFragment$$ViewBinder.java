/*
 * Binds a ClassifyFragment's swipeTarget field to the required swipe_target view and clears it on
 * unbind.
 */
package com.obveren.meida.ui.fragment.ranking;

import android.view.View;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class ClassifyFragment$$ViewBinder<T extends com.obveren.meida.ui.fragment.ranking.ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
  }

  @Override
  public void unbind(T target) {
    // ClassifyFragment's message handler checks this field for null, so it skips replies that
    // arrive after the view is gone.
    target.swipeTarget = null;
  }
}
