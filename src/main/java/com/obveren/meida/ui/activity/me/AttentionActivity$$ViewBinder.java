/*
 * Fills AttentionActivity's two public view fields from the layout. bind looks up the views with
 * ids recyclerView and epmty_view in source, casts them to the field types and assigns them, and
 * unbind nulls both. A missing view fails naming the quoted field.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import com.obveren.meida.R;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.epmty_view, "field 'ivEmptyView'");
        target.ivEmptyView = finder.castView(view, R.id.epmty_view, "field 'ivEmptyView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.ivEmptyView = null;
    }
}
