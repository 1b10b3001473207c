/*
 * Wires the views of the send-state screen into the fields of a SendStateActivity for the
 * ButterKnife view binding library. bind looks up each of nine view ids in the source and casts
 * the result into the matching field of the target. unbind sets the same nine fields back to null.
 * bind has to run before the activity touches any of these fields. After unbind they must not be
 * used.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

public class SendStateActivity$$ViewBinder<T extends com.melrelio.yi.yimama.views.other.activity.SendStateActivity> implements ButterKnife.ViewBinder<T> {

@Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mark_back, "field 'markBack'");
    target.markBack = finder.castView(view, R.id.mark_back, "field 'markBack'");
    view = finder.findRequiredView(source, R.id.mark_confirm, "field 'markConfirm'");
    target.markConfirm = finder.castView(view, R.id.mark_confirm, "field 'markConfirm'");
    view = finder.findRequiredView(source, R.id.mark_editView_mark, "field 'markEditViewMark'");
    target.markEditViewMark = finder.castView(view, R.id.mark_editView_mark, "field 'markEditViewMark'");
    view = finder.findRequiredView(source, R.id.mark_textView_num, "field 'markTextViewNum'");
    target.markTextViewNum = finder.castView(view, R.id.mark_textView_num, "field 'markTextViewNum'");
    view = finder.findRequiredView(source, R.id.sendstate_addImage, "field 'sendstateAddImage'");
    target.sendstateAddImage = finder.castView(view, R.id.sendstate_addImage, "field 'sendstateAddImage'");
    view = finder.findRequiredView(source, R.id.sendState_ll, "field 'sendStateLl'");
    target.sendStateLl = finder.castView(view, R.id.sendState_ll, "field 'sendStateLl'");
    view = finder.findRequiredView(source, R.id.gridView_imglist, "field 'gridView_imglist'");
    target.gridView_imglist = finder.castView(view, R.id.gridView_imglist, "field 'gridView_imglist'");
    view = finder.findRequiredView(source, R.id.image_Num, "field 'imageNum'");
    target.imageNum = finder.castView(view, R.id.image_Num, "field 'imageNum'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.markBack = null;
    target.markConfirm = null;
    target.markEditViewMark = null;
    target.markTextViewNum = null;
    target.sendstateAddImage = null;
    target.sendStateLl = null;
    target.gridView_imglist = null;
    target.imageNum = null;
    target.tvContent = null;
  }
}
