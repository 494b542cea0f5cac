/*
 * Binds the gallery screen's pager, page label and its back, delete and confirm images from the
 * inflated layout onto the activity's fields. It clears them again on unbind, and bind must run
 * before any of those fields is read.
 */
package com.obveren.meida.ui.activity.photos;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class PhotosGalleryActivity$$ViewBinder<T extends PhotosGalleryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to the field's type; the quoted field name
   * goes into the error raised when a required view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photos_viewPage, "field 'photosViewPage'");
    target.photosViewPage = finder.castView(view, R.id.photos_viewPage, "field 'photosViewPage'");
    view = finder.findRequiredView(source, R.id.photos_page, "field 'photosPage'");
    target.photosPage = finder.castView(view, R.id.photos_page, "field 'photosPage'");
    view = finder.findRequiredView(source, R.id.gallery_back, "field 'galleryBack'");
    target.galleryBack = finder.castView(view, R.id.gallery_back, "field 'galleryBack'");
    view = finder.findRequiredView(source, R.id.gallery_delete, "field 'galleryDelete'");
    target.galleryDelete = finder.castView(view, R.id.gallery_delete, "field 'galleryDelete'");
    view = finder.findRequiredView(source, R.id.gallery_ok, "field 'galleryOk'");
    target.galleryOk = finder.castView(view, R.id.gallery_ok, "field 'galleryOk'");
  }

  /**
   * Nulling all five fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.photosViewPage = null;
    target.photosPage = null;
    target.galleryBack = null;
    target.galleryDelete = null;
    target.galleryOk = null;
  }
}
