/*
 * Copies the list view and the empty-state image out of the layout into HearOfActivity's two
 * fields, and nulls both on unbind so the activity keeps no view references.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class HearOfActivity$$ViewBinder<T extends HearOfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The empty-state image is also required, so a layout without it fails at bind time.
    view = finder.findRequiredView(source, R.id.epmty_view, "field 'ivEmptyView'");
    target.ivEmptyView = finder.castView(view, R.id.epmty_view, "field 'ivEmptyView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.ivEmptyView = null;
  }
}
