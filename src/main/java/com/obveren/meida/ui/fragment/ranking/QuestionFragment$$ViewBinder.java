/*
 * Binds the three view fields of a QuestionFragment to views in its layout and releases them
 * again. bind finds each view by id through the finder, which is given the quoted field
 * description for missing views, and casts it to the field's type.
 */
package com.obveren.meida.ui.fragment.ranking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.R;

public class QuestionFragment$$ViewBinder<T extends QuestionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
        target.dropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'dropDownMenu'");
        view = finder.findRequiredView(source, R.id.srl_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.srl_refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the same fields, so the fragment's handler sees a null list view and skips
        // its work.
        target.mRecyclerView = null;
        target.dropDownMenu = null;
        target.refreshLayout = null;
    }
}
