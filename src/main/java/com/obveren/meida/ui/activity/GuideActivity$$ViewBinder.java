/*
 * Connects GuideActivity's pager, page indicator and login image to its fields, each by its layout
 * id. bind looks up each view as required and casts it to the field's type, in the order pager,
 * indicator, login. A missing id stops binding with that field's description. unbind sets all
 * three fields to null so the activity no longer refers to the views.
 */
package com.obveren.meida.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obveren.meida.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
        target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
        view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndicator'");
        target.circleIndicator = finder.castView(view, R.id.circleIndicator, "field 'circleIndicator'");
        view = finder.findRequiredView(source, R.id.login, "field 'login'");
        target.login = finder.castView(view, R.id.login, "field 'login'");
    }

    @Override 
    public void unbind(T target) {
        target.viewPage = null;
        target.circleIndicator = null;
        target.login = null;
    }
}
