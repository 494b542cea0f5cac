/*
 * Fills the fragment's recycler and refresh-layout fields from the bound view, and nulls them
 * again on unbind; the fragment's handler tests for that null to skip updates after its view is
 * gone.
 */
package com.obveren.meida.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class AskingFragment$$ViewBinder<T extends AskingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An id absent from the bound layout makes findRequiredView fail, so the layout must contain
    // both ids.
    view = finder.findRequiredView(source, R.id.asking_recycler, "field 'askingRecycler'");
    target.askingRecycler = finder.castView(view, R.id.asking_recycler, "field 'askingRecycler'");
    view = finder.findRequiredView(source, R.id.asking_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.asking_refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.askingRecycler = null;
    target.refreshLayout = null;
  }
}
