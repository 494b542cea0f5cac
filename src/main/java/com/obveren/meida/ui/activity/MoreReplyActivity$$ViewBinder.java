/*
 * Connects the five layout views of MoreReplyActivity to its fields and later clears them. bind
 * looks each id up in source and casts the view to the field's declared type. unbind sets the same
 * five fields back to null, so it belongs after bind, once the views are no longer needed.
 */
package com.obveren.meida.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;
import com.obveren.meida.widget.KeyboardLayout;

public class MoreReplyActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.MoreReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted description names the field in the error raised when the
    // layout has no view with that id, and castView uses it again if the view's type does not
    // match.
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

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views. Any later use of these
    // fields fails until bind runs again.
    target.swipeTarget = null;
    target.srlRefreshLayout = null;
    target.answerReplyEdt = null;
    target.answerReplyBtn = null;
    target.main = null;
  }
}
