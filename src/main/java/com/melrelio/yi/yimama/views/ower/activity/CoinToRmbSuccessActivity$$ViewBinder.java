/*
 * Butter Knife view binder for CoinToRmbSuccessActivity. bind looks up each required view by ID in
 * the source, casts it to TextView and stores it in the matching field of the target; unbind sets
 * those fields back to null. The quoted field names are used only in the messages produced when a
 * lookup fails.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;

public class CoinToRmbSuccessActivity$$ViewBinder<T extends CoinToRmbSuccessActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = (TextView) finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.login_out, "field 'loginOut'");
    target.loginOut = (TextView) finder.castView(view, R.id.login_out, "field 'loginOut'");
  }

  @Override
  public void unbind(T target) {
    target.textViewTitle = null;
    target.loginOut = null;
  }
}
