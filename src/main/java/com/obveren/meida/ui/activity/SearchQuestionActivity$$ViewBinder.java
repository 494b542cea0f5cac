/*
 * Binds the search screen's text field, tab strip and pager to a SearchQuestionActivity's fields
 * and wires the cancel button to its click handler. bind must run before any of those fields is
 * used, and unbind clears the three view fields.
 */
package com.obveren.meida.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obveren.meida.R;

public class SearchQuestionActivity$$ViewBinder<T extends SearchQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edt, "field 'searchEdt'");
    target.searchEdt = finder.castView(view, R.id.search_edt, "field 'searchEdt'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.search_viewpage, "field 'searchViewpage'");
    target.searchViewpage = finder.castView(view, R.id.search_viewpage, "field 'searchViewpage'");
    // The cancel button is looked up only to attach the listener and is never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.search_cancel_btn, "method 'onSearchCancelBtnClick'");
    // The Butter Knife debouncing listener ignores rapid repeat taps, so a double tap calls
    // onSearchCancelBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSearchCancelBtnClick();
      }
    });
  }

  /**
   * Only the view fields are nulled, and the click listener stays on the cancel button's view.
   */
  @Override public void unbind(T target) {
    target.searchEdt = null;
    target.tabs = null;
    target.searchViewpage = null;
  }
}
