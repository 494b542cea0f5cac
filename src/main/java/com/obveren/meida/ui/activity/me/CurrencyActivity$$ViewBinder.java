/*
 * Binds and releases the activity's recycler view for ButterKnife: bind finds the required view by
 * id in source and stores it in the target's field, and unbind sets the field back to null.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class CurrencyActivity$$ViewBinder<T extends CurrencyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the required view is not
        // found.
        view = finder.findRequiredView(source, R.id.recycler_currency_view, "field 'recyclerCurrencyView'");
        target.recyclerCurrencyView = finder.castView(view, R.id.recycler_currency_view, "field 'recyclerCurrencyView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerCurrencyView = null;
    }
}
