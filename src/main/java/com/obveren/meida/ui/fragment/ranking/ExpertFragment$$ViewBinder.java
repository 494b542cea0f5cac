/*
 * Wires the fragment's three list and menu views from its inflated layout: bind finds each
 * required id, casts it to the field's type and stores it on the target, and unbind clears the
 * same three fields. The quoted field names only label the finder's error when an id is missing.
 */
package com.obveren.meida.ui.fragment.ranking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class ExpertFragment$$ViewBinder<T extends ExpertFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
    view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'");
    target.srlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'srlRefreshLayout'");
  }

  /**
   * Once unbind runs, these fields are null, and the fragment's handler and network callbacks
   * check for that before touching a view.
   */
  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.dropDownMenu = null;
    target.srlRefreshLayout = null;
  }
}
