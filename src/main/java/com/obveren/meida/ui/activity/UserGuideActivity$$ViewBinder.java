/*
 * Finds the guide web view by id and stores it in UserGuideActivity.webViewGuide, failing if the
 * layout lacks it. unbind sets the field back to null.
 */
package com.obveren.meida.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class UserGuideActivity$$ViewBinder<T extends UserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView_guide, "field 'webViewGuide'");
    target.webViewGuide = finder.castView(view, R.id.webView_guide, "field 'webViewGuide'");
  }

  @Override public void unbind(T target) {
    target.webViewGuide = null;
  }
}
