/*
 * Binds the fragment's rvSearch field to the rv_search view found in the given source, and sets it
 * back to null on unbind so the fragment can tell its view is gone.
 */
package com.obveren.meida.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class SearchQuestionFragment$$ViewBinder<T extends SearchQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
  }

  @Override public void unbind(T target) {
    target.rvSearch = null;
  }
}
