/*
 * Copies the earnings list view out of the layout into EarningsActivity's earningsRecyclerView
 * field on bind, and clears that field on unbind so the activity keeps no view reference.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class EarningsActivity$$ViewBinder<T extends EarningsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.earnings_recyclerView, "field 'earningsRecyclerView'");
    target.earningsRecyclerView = finder.castView(view, R.id.earnings_recyclerView, "field 'earningsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.earningsRecyclerView = null;
  }
}
