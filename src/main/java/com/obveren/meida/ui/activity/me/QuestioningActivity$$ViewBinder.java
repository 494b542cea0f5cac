/*
 * Butter Knife binder for QuestioningActivity: bind finds the question list and the empty-state
 * image by id in source and casts them into the activity's public fields, and unbind sets both
 * back to null.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class QuestioningActivity$$ViewBinder<T extends QuestioningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error that findRequiredView throws when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.recycler_question_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_question_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.epmty_view, "field 'ivEmptyView'");
    target.ivEmptyView = finder.castView(view, R.id.epmty_view, "field 'ivEmptyView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.ivEmptyView = null;
  }
}
