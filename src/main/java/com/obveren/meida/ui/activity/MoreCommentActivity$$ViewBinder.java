/*
 * Attaches MoreCommentActivity's view fields to its layout for ButterKnife: bind looks up each
 * required id in source through the finder, casts it to the field's type and stores it on the
 * target, and unbind sets the same five fields back to null.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class MoreCommentActivity$$ViewBinder<T extends MoreCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name when an id is absent from source, so a
        // layout lacking any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
        target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'");
        target.srlRefreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'srlRefreshLayout'");
        view = finder.findRequiredView(source, R.id.answer_reply_edt, "field 'answerReplyEdt'");
        target.answerReplyEdt = finder.castView(view, R.id.answer_reply_edt, "field 'answerReplyEdt'");
        view = finder.findRequiredView(source, R.id.answer_reply_btn, "field 'answerReplyBtn'");
        target.answerReplyBtn = finder.castView(view, R.id.answer_reply_btn, "field 'answerReplyBtn'");
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = finder.castView(view, R.id.main, "field 'main'");
    }

    @Override public void unbind(T target) {
        target.swipeTarget = null;
        target.srlRefreshLayout = null;
        target.answerReplyEdt = null;
        target.answerReplyBtn = null;
        target.main = null;
    }
}
