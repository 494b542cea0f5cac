/*
 * ButterKnife view binder for AnswerQuestionActivity. bind looks up each required view by resource
 * id in the source, casts it to the type of the target field and assigns it. unbind clears the
 * same six fields to null, so the activity stops holding its views. findRequiredView fails when an
 * id is missing from the layout, and the quoted field name appears in the error.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class AnswerQuestionActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.AnswerQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.answer_rv, "field 'answerRv'");
    target.answerRv = finder.castView(view, R.id.answer_rv, "field 'answerRv'");
    view = finder.findRequiredView(source, R.id.answer_reply_edt, "field 'answerReplyEdt'");
    target.answerReplyEdt = finder.castView(view, R.id.answer_reply_edt, "field 'answerReplyEdt'");
    view = finder.findRequiredView(source, R.id.answer_reply_btn, "field 'answerReplyBtn'");
    target.answerReplyBtn = finder.castView(view, R.id.answer_reply_btn, "field 'answerReplyBtn'");
    view = finder.findRequiredView(source, R.id.answer_reply_ll, "field 'answerReplyLl'");
    target.answerReplyLl = finder.castView(view, R.id.answer_reply_ll, "field 'answerReplyLl'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
  }

  /**
   * Must clear the same fields that bind sets; a field added to bind but left out here would keep
   * its view after unbind.
   */
  @Override public void unbind(T target) {
    target.answerRv = null;
    target.answerReplyEdt = null;
    target.answerReplyBtn = null;
    target.answerReplyLl = null;
    target.refreshLayout = null;
    target.main = null;
  }
}
