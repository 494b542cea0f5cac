/*
 * Looks up the eight views that AddMeidaActivity binds with @Bind, casts each one to the type of
 * its field, and stores it on the activity. unbind clears the same eight fields.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class AddMeidaActivity$$ViewBinder<T extends AddMeidaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The view is found and then cast. The quoted field name appears in ButterKnife's error if
        // the view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.add_name, "field 'addName'");
        target.addName = finder.castView(view, R.id.add_name, "field 'addName'");
        view = finder.findRequiredView(source, R.id.add_card, "field 'addCard'");
        target.addCard = finder.castView(view, R.id.add_card, "field 'addCard'");
        view = finder.findRequiredView(source, R.id.add_tel, "field 'addTel'");
        target.addTel = finder.castView(view, R.id.add_tel, "field 'addTel'");
        view = finder.findRequiredView(source, R.id.add_wechat, "field 'addWechat'");
        target.addWechat = finder.castView(view, R.id.add_wechat, "field 'addWechat'");
        view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
        target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
        view = finder.findRequiredView(source, R.id.add_institution, "field 'addInstitution'");
        target.addInstitution = finder.castView(view, R.id.add_institution, "field 'addInstitution'");
        view = finder.findRequiredView(source, R.id.btn_add_material, "field 'btnAddMaterial'");
        target.btnAddMaterial = finder.castView(view, R.id.btn_add_material, "field 'btnAddMaterial'");
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = finder.castView(view, R.id.main, "field 'main'");
    }

    @Override
    public void unbind(T target) {
        target.addName = null;
        target.addCard = null;
        target.addTel = null;
        target.addWechat = null;
        target.addAddress = null;
        target.addInstitution = null;
        target.btnAddMaterial = null;
        target.main = null;
    }
}
