/*
 * Connects each view field of MarkChoiceActivity to the view with the matching id. bind looks up
 * twenty ids in source through the Finder and casts each view to the type of the field it is
 * stored in. unbind sets the same twenty fields back to null. That way the activity stops holding
 * references to the views once they are released.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;

/**
 * T is bounded by MarkChoiceActivity, so the binder can assign that activity's package-visible
 * fields directly. One binder instance can serve any subclass of the activity.
 */
public class MarkChoiceActivity$$ViewBinder<T extends MarkChoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is handled in two steps. findRequiredView fails, using the quoted description, when
   * source has no view with that id, so a layout change that drops an id breaks binding at once.
   * castView then converts the plain View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup, because each found view is stored in
    // its field before the next lookup overwrites it.
    View view;
    // The bindings follow the order of the fields: back and confirm first, then the sixteen tags,
    // then the edit field and the counter.
    view = finder.findRequiredView(source, R.id.mark_back, "field 'markBack'");
    target.markBack = finder.castView(view, R.id.mark_back, "field 'markBack'");
    view = finder.findRequiredView(source, R.id.mark_confirm, "field 'markConfirm'");
    target.markConfirm = finder.castView(view, R.id.mark_confirm, "field 'markConfirm'");
    view = finder.findRequiredView(source, R.id.peiwanshua, "field 'peiwanshua'");
    target.peiwanshua = finder.castView(view, R.id.peiwanshua, "field 'peiwanshua'");
    view = finder.findRequiredView(source, R.id.meishi, "field 'meishi'");
    target.meishi = finder.castView(view, R.id.meishi, "field 'meishi'");
    view = finder.findRequiredView(source, R.id.chuyou, "field 'chuyou'");
    target.chuyou = finder.castView(view, R.id.chuyou, "field 'chuyou'");
    view = finder.findRequiredView(source, R.id.xizao, "field 'xizao'");
    target.xizao = finder.castView(view, R.id.xizao, "field 'xizao'");
    view = finder.findRequiredView(source, R.id.xinjineng, "field 'xinjineng'");
    target.xinjineng = finder.castView(view, R.id.xinjineng, "field 'xinjineng'");
    view = finder.findRequiredView(source, R.id.zixinwu, "field 'zixinwu'");
    target.zixinwu = finder.castView(view, R.id.zixinwu, "field 'zixinwu'");
    view = finder.findRequiredView(source, R.id.gaoguai, "field 'gaoguai'");
    target.gaoguai = finder.castView(view, R.id.gaoguai, "field 'gaoguai'");
    view = finder.findRequiredView(source, R.id.jianggushi, "field 'jianggushi'");
    target.jianggushi = finder.castView(view, R.id.jianggushi, "field 'jianggushi'");
    view = finder.findRequiredView(source, R.id.shengbing, "field 'shengbing'");
    target.shengbing = finder.castView(view, R.id.shengbing, "field 'shengbing'");
    view = finder.findRequiredView(source, R.id.niai, "field 'niai'");
    target.niai = finder.castView(view, R.id.niai, "field 'niai'");
    view = finder.findRequiredView(source, R.id.xingyong, "field 'xingyong'");
    target.xingyong = finder.castView(view, R.id.xingyong, "field 'xingyong'");
    view = finder.findRequiredView(source, R.id.huaibangyang, "field 'huaibangyang'");
    target.huaibangyang = finder.castView(view, R.id.huaibangyang, "field 'huaibangyang'");
    view = finder.findRequiredView(source, R.id.jiangzhang, "field 'jiangzhang'");
    target.jiangzhang = finder.castView(view, R.id.jiangzhang, "field 'jiangzhang'");
    view = finder.findRequiredView(source, R.id.weifan, "field 'weifan'");
    target.weifan = finder.castView(view, R.id.weifan, "field 'weifan'");
    view = finder.findRequiredView(source, R.id.fapiqi, "field 'fapiqi'");
    target.fapiqi = finder.castView(view, R.id.fapiqi, "field 'fapiqi'");
    view = finder.findRequiredView(source, R.id.shoushang, "field 'shoushang'");
    target.shoushang = finder.castView(view, R.id.shoushang, "field 'shoushang'");
    // The id name and the field name differ here. The quoted string always names the field, so an
    // error points to the Java field rather than to the layout id.
    view = finder.findRequiredView(source, R.id.mark_editView_mark, "field 'markeditTextMark'");
    target.markeditTextMark = finder.castView(view, R.id.mark_editView_mark, "field 'markeditTextMark'");
    view = finder.findRequiredView(source, R.id.mark_textView_num, "field 'markTextViewNum'");
    target.markTextViewNum = finder.castView(view, R.id.mark_textView_num, "field 'markTextViewNum'");
  }

  /**
   * This clears exactly the twenty fields that bind set, so the two methods must be edited
   * together whenever a bound view is added or removed.
   */
  @Override public void unbind(T target) {
    target.markBack = null;
    target.markConfirm = null;
    target.peiwanshua = null;
    target.meishi = null;
    target.chuyou = null;
    target.xizao = null;
    target.xinjineng = null;
    target.zixinwu = null;
    target.gaoguai = null;
    target.jianggushi = null;
    target.shengbing = null;
    target.niai = null;
    target.xingyong = null;
    target.huaibangyang = null;
    target.jiangzhang = null;
    target.weifan = null;
    target.fapiqi = null;
    target.shoushang = null;
    target.markeditTextMark = null;
    target.markTextViewNum = null;
  }
}
