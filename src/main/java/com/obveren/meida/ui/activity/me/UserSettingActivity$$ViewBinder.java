/*
 * Butter Knife binder for UserSettingActivity that fills its eight package-private view fields
 * (avatar image, three text fields, OK button, money row, wanted-number field and a text view)
 * from source by id, and clears the same eight on unbind.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout, so the layout must
   * contain all eight ids. castView then casts each view to its field's declared type, so a view
   * of another class at one of these ids fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife.bind in onCreate calls this method, so setUserMessage and the click wiring that
    // run after it can use these fields directly.
    view = finder.findRequiredView(source, R.id.user_setting_photos, "field 'userSettingPhotos'");
    target.userSettingPhotos = finder.castView(view, R.id.user_setting_photos, "field 'userSettingPhotos'");
    view = finder.findRequiredView(source, R.id.user_setting_name, "field 'userSettingName'");
    target.userSettingName = finder.castView(view, R.id.user_setting_name, "field 'userSettingName'");
    view = finder.findRequiredView(source, R.id.user_setting_introduction, "field 'userSettingIntroduction'");
    target.userSettingIntroduction = finder.castView(view, R.id.user_setting_introduction, "field 'userSettingIntroduction'");
    view = finder.findRequiredView(source, R.id.user_setting_introduce, "field 'userSettingIntroduce'");
    target.userSettingIntroduce = finder.castView(view, R.id.user_setting_introduce, "field 'userSettingIntroduce'");
    view = finder.findRequiredView(source, R.id.user_setting_ok, "field 'userSettingOk'");
    target.userSettingOk = finder.castView(view, R.id.user_setting_ok, "field 'userSettingOk'");
    view = finder.findRequiredView(source, R.id.setting_money_linear, "field 'settingMoneyLinear'");
    target.settingMoneyLinear = finder.castView(view, R.id.setting_money_linear, "field 'settingMoneyLinear'");
    view = finder.findRequiredView(source, R.id.me_wanted_number, "field 'meWantedNumber'");
    target.meWantedNumber = finder.castView(view, R.id.me_wanted_number, "field 'meWantedNumber'");
    view = finder.findRequiredView(source, R.id.money_linear_tv, "field 'moneyLinearTv'");
    target.moneyLinearTv = finder.castView(view, R.id.money_linear_tv, "field 'moneyLinearTv'");
  }

  /**
   * Releases the views by nulling each field bound above; any field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.userSettingPhotos = null;
    target.userSettingName = null;
    target.userSettingIntroduction = null;
    target.userSettingIntroduce = null;
    target.userSettingOk = null;
    target.settingMoneyLinear = null;
    target.meWantedNumber = null;
    target.moneyLinearTv = null;
  }
}
