/*
 * Fills HomeActivity's tab bar field from the layout in bind and sets it to null in unbind;
 * findRequiredView fails with the field description when the id is missing.
 */
package com.obveren.meida.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.meida.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.tabLayout = null;
    }
}
