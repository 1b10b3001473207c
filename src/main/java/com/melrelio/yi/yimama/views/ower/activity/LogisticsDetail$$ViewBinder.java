/*
 * Wires the LogisticsDetail screen's bound view fields to views in its inflated layout, and clears
 * them again. bind looks up each view id in the given source and stores the result in the matching
 * field of the target. unbind nulls the same ten fields so the activity no longer holds its views.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;

public class LogisticsDetail$$ViewBinder<T extends com.melrelio.yi.yimama.views.ower.activity.LogisticsDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout lacks an id, so a missing view fails here instead of
   * leaving a null field. The quoted string names the field in that error. castView converts each
   * found view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_back, "field 'imageViewBack'");
    target.imageViewBack = finder.castView(view, R.id.imageView_back, "field 'imageViewBack'");
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    // view3 is declared as a plain View, so it is assigned without a castView step.
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.tv_logistics_State, "field 'tvLogisticsState'");
    target.tvLogisticsState = finder.castView(view, R.id.tv_logistics_State, "field 'tvLogisticsState'");
    view = finder.findRequiredView(source, R.id.tv_logistics_Ship, "field 'tvLogisticsShip'");
    target.tvLogisticsShip = finder.castView(view, R.id.tv_logistics_Ship, "field 'tvLogisticsShip'");
    view = finder.findRequiredView(source, R.id.tv_logistics_Code, "field 'tvLogisticsCode'");
    target.tvLogisticsCode = finder.castView(view, R.id.tv_logistics_Code, "field 'tvLogisticsCode'");
    view = finder.findRequiredView(source, R.id.tv_logistics_TelePhone, "field 'tvLogisticsTelePhone'");
    target.tvLogisticsTelePhone = finder.castView(view, R.id.tv_logistics_TelePhone, "field 'tvLogisticsTelePhone'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  /**
   * Nulls every field that bind set, so bind must run again before the target uses any of these
   * views.
   */
  @Override
  public void unbind(T target) {
    target.imageViewBack = null;
    target.textViewTitle = null;
    target.view3 = null;
    target.tvLogisticsState = null;
    target.tvLogisticsShip = null;
    target.tvLogisticsCode = null;
    target.tvLogisticsTelePhone = null;
    target.ll = null;
    target.lv = null;
    target.imageView = null;
  }
}
