/*
 * Fills DetailsActivity's web view field from the layout in bind and clears it to null in unbind.
 * findRequiredView fails with the field description when the id is absent, and castView converts
 * the found view to WebView.
 */
package com.obveren.meida.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView_details, "field 'webViewDetails'");
        target.webViewDetails = finder.castView(view, R.id.webView_details, "field 'webViewDetails'");
    }

    @Override
    public void unbind(T target) {
        target.webViewDetails = null;
    }
}
