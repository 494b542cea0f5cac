/*
 * Binds MeFragment's view fields to the views of its inflated layout and later releases them. bind
 * looks up each required view by resource id in the source and casts it to the type of the field
 * it is assigned to. unbind sets every one of those same fields back to null. MeFragment calls
 * these through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView. Its
 * network callbacks test fields for null to tell whether the view still exists.
 */
package com.obveren.meida.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

/**
 * Typed on MeFragment or a subclass so that the fragment's package-private fields can be written
 * directly from this class, which sits in the same package.
 */
public class MeFragment$$ViewBinder<T extends com.obveren.meida.ui.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each find result is used only by the cast on the
    // following line and is then overwritten.
    View view;
    // findRequiredView throws instead of returning null when the layout lacks the id, and the
    // quoted field text names the field in that message. So every field below is non-null once
    // bind returns, which MeFragment's initView and initEvent rely on when they dereference the
    // fields without checks.
    view = finder.findRequiredView(source, R.id.me_setting_tv, "field 'meSettingTv'");
    // castView takes its target type from the field being assigned, so here the view must be a
    // TextView. Changing a field's type in MeFragment changes what the matching layout view has to
    // be.
    target.meSettingTv = finder.castView(view, R.id.me_setting_tv, "field 'meSettingTv'");
    view = finder.findRequiredView(source, R.id.ori_avatar, "field 'oriAvatar'");
    target.oriAvatar = finder.castView(view, R.id.ori_avatar, "field 'oriAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_brief, "field 'tvUserBrief'");
    target.tvUserBrief = finder.castView(view, R.id.tv_user_brief, "field 'tvUserBrief'");
    view = finder.findRequiredView(source, R.id.tv_user_Introduction, "field 'tvUserIntroduction'");
    target.tvUserIntroduction = finder.castView(view, R.id.tv_user_Introduction, "field 'tvUserIntroduction'");
    view = finder.findRequiredView(source, R.id.linear_me_ask, "field 'linearMeAsk'");
    target.linearMeAsk = finder.castView(view, R.id.linear_me_ask, "field 'linearMeAsk'");
    view = finder.findRequiredView(source, R.id.linear_me_listen, "field 'linearMeListen'");
    target.linearMeListen = finder.castView(view, R.id.linear_me_listen, "field 'linearMeListen'");
    view = finder.findRequiredView(source, R.id.linear_me_answer, "field 'linearMeAnswer'");
    target.linearMeAnswer = finder.castView(view, R.id.linear_me_answer, "field 'linearMeAnswer'");
    view = finder.findRequiredView(source, R.id.linear_me_collect, "field 'linearMeCollect'");
    target.linearMeCollect = finder.castView(view, R.id.linear_me_collect, "field 'linearMeCollect'");
    view = finder.findRequiredView(source, R.id.linear_me_attention, "field 'linearMeAttention'");
    target.linearMeAttention = finder.castView(view, R.id.linear_me_attention, "field 'linearMeAttention'");
    view = finder.findRequiredView(source, R.id.linear_me_earnings, "field 'linearMeEarnings'");
    target.linearMeEarnings = finder.castView(view, R.id.linear_me_earnings, "field 'linearMeEarnings'");
    view = finder.findRequiredView(source, R.id.linear_me_money, "field 'linearMeMoney'");
    target.linearMeMoney = finder.castView(view, R.id.linear_me_money, "field 'linearMeMoney'");
    view = finder.findRequiredView(source, R.id.is_verified, "field 'isVerified'");
    target.isVerified = finder.castView(view, R.id.is_verified, "field 'isVerified'");
    view = finder.findRequiredView(source, R.id.linear_my_currency, "field 'linearMyCurrency'");
    target.linearMyCurrency = finder.castView(view, R.id.linear_my_currency, "field 'linearMyCurrency'");
    view = finder.findRequiredView(source, R.id.linear_about_meida, "field 'linearAboutMeida'");
    target.linearAboutMeida = finder.castView(view, R.id.linear_about_meida, "field 'linearAboutMeida'");
    view = finder.findRequiredView(source, R.id.ll_exit, "field 'llExitLayout'");
    target.llExitLayout = finder.castView(view, R.id.ll_exit, "field 'llExitLayout'");
    view = finder.findRequiredView(source, R.id.currency_tv, "field 'currencyTv'");
    target.currencyTv = finder.castView(view, R.id.currency_tv, "field 'currencyTv'");
    view = finder.findRequiredView(source, R.id.linear_me_message, "field 'linearMeMessage'");
    target.linearMeMessage = finder.castView(view, R.id.linear_me_message, "field 'linearMeMessage'");
    view = finder.findRequiredView(source, R.id.tv_user_pay, "field 'tvUserPay'");
    target.tvUserPay = finder.castView(view, R.id.tv_user_pay, "field 'tvUserPay'");
    view = finder.findRequiredView(source, R.id.message_hint, "field 'messageHint'");
    target.messageHint = finder.castView(view, R.id.message_hint, "field 'messageHint'");
    view = finder.findRequiredView(source, R.id.linear_me_add, "field 'linearMeAdd'");
    target.linearMeAdd = finder.castView(view, R.id.linear_me_add, "field 'linearMeAdd'");
    // The field is a TextView despite the linear_ prefix of its id, so the view under
    // linear_me_packets must be a TextView or this cast fails.
    view = finder.findRequiredView(source, R.id.linear_me_packets, "field 'linearMePackets'");
    target.linearMePackets = finder.castView(view, R.id.linear_me_packets, "field 'linearMePackets'");
    view = finder.findRequiredView(source, R.id.linear_me_guide, "field 'linearMeGuide'");
    target.linearMeGuide = finder.castView(view, R.id.linear_me_guide, "field 'linearMeGuide'");
    view = finder.findRequiredView(source, R.id.tv_user_pay_lv, "field 'tvUserPayLv'");
    target.tvUserPayLv = finder.castView(view, R.id.tv_user_pay_lv, "field 'tvUserPayLv'");
    view = finder.findRequiredView(source, R.id.linear_me_invitation, "field 'linearMeInvitation'");
    target.linearMeInvitation = finder.castView(view, R.id.linear_me_invitation, "field 'linearMeInvitation'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the destroyed view tree. The checks
    // in MeFragment's request callbacks read messageHint and currencyTv being null as the signal
    // to skip updates after this has run.
    target.meSettingTv = null;
    target.oriAvatar = null;
    target.tvUserName = null;
    target.tvUserBrief = null;
    target.tvUserIntroduction = null;
    target.linearMeAsk = null;
    target.linearMeListen = null;
    target.linearMeAnswer = null;
    target.linearMeCollect = null;
    target.linearMeAttention = null;
    target.linearMeEarnings = null;
    target.linearMeMoney = null;
    target.isVerified = null;
    target.linearMyCurrency = null;
    target.linearAboutMeida = null;
    target.llExitLayout = null;
    target.currencyTv = null;
    target.linearMeMessage = null;
    target.tvUserPay = null;
    target.messageHint = null;
    target.linearMeAdd = null;
    target.linearMePackets = null;
    target.linearMeGuide = null;
    target.tvUserPayLv = null;
    target.linearMeInvitation = null;
  }
}
