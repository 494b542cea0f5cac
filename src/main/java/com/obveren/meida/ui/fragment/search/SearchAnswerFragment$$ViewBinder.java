/*
 * Binds the view with id rv_search from the given source into the target's rvSearch field,
 * requiring it to exist and casting it to the field's type, and clears that field on unbind.
 */
package com.obveren.meida.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class SearchAnswerFragment$$ViewBinder<T extends SearchAnswerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
  }

  @Override
  public void unbind(T target) {
    target.rvSearch = null;
  }
}
