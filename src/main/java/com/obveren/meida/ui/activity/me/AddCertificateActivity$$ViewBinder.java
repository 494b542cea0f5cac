/*
 * Binds AddCertificateActivity's submit button, photo grid, agreement checkbox and agreement link
 * by id, failing on any missing view. No click listeners are attached here; the activity's
 * initEvent sets them on its own, so bind must run first. unbind nulls all four fields.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class AddCertificateActivity$$ViewBinder<T extends AddCertificateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label passed with each lookup names the target field and shows up in the error if the
    // view is absent.
    view = finder.findRequiredView(source, R.id.btn_add_certificate, "field 'btnAddCertificate'");
    target.btnAddCertificate = finder.castView(view, R.id.btn_add_certificate, "field 'btnAddCertificate'");
    view = finder.findRequiredView(source, R.id.add_certificate_photos, "field 'addCertificatePhotos'");
    target.addCertificatePhotos = finder.castView(view, R.id.add_certificate_photos, "field 'addCertificatePhotos'");
    view = finder.findRequiredView(source, R.id.certificate_check, "field 'certificateCheck'");
    target.certificateCheck = finder.castView(view, R.id.certificate_check, "field 'certificateCheck'");
    view = finder.findRequiredView(source, R.id.certificate_protocol, "field 'certificateProtocol'");
    target.certificateProtocol = finder.castView(view, R.id.certificate_protocol, "field 'certificateProtocol'");
  }

  /**
   * Clears every bound field, so the activity must not touch these views afterwards.
   */
  @Override public void unbind(T target) {
    target.btnAddCertificate = null;
    target.addCertificatePhotos = null;
    target.certificateCheck = null;
    target.certificateProtocol = null;
  }
}
