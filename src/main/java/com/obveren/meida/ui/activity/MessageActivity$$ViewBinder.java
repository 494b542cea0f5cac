/*
 * Same ButterKnife pattern for MessageActivity: bind finds lv_msg and message_no_error and casts
 * them into lvMessage and messageNoError, and unbind nulls both.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class MessageActivity$$ViewBinder<T extends com.obveren.meida.ui.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_msg, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.message_no_error, "field 'messageNoError'");
    target.messageNoError = finder.castView(view, R.id.message_no_error, "field 'messageNoError'");
  }

  @Override public void unbind(T target) {
    target.lvMessage = null;
    target.messageNoError = null;
  }
}
