/*
 * Connects RankActivity's view fields to the views of its inflated layout, and later clears them.
 * bind walks a fixed list of resource ids. For each id it asks the ButterKnife Finder for the view
 * in the given source, casts it to the field's declared type and stores it on the target. unbind
 * sets the same fields back to null. Both methods cover the same twenty-six fields, so a field
 * added to one must be added to the other.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.CircleImageView;
import com.melrelio.yi.yimama.views.widget.ListViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView1;

/**
 * Generic over the activity type, so one binder serves RankActivity and any subclass. The fields
 * it writes are assigned directly from this class, so they must be visible within the package and
 * cannot be private.
 */
public class RankActivity$$ViewBinder<T extends com.melrelio.yi.yimama.views.other.activity.RankActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines does one lookup and one cast. findRequiredView fails with an error naming
   * the quoted field when the id is absent from source. castView fails when the view is not of the
   * field's type. So a layout change that removes or retypes a view surfaces here at bind time,
   * not later in the activity as a null or class-cast error.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photoWall, "field 'iv_photoWall'");
    target.iv_photoWall = (ImageView) finder.castView(view, R.id.iv_photoWall, "field 'iv_photoWall'");
    view = finder.findRequiredView(source, R.id.imageView_titlephoto, "field 'imageView_titlephoto'");
    target.imageView_titlephoto = (CircleImageView) finder.castView(view, R.id.imageView_titlephoto, "field 'imageView_titlephoto'");
    // The quoted description is used only in those error messages. It holds the Java field name,
    // which differs from the id for several fields, such as tvAttentionNum for tv_attentionNum.
    view = finder.findRequiredView(source, R.id.tv_attentionNum, "field 'tvAttentionNum'");
    target.tvAttentionNum = (TextView) finder.castView(view, R.id.tv_attentionNum, "field 'tvAttentionNum'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = (TextView) finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
    view = finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention'");
    target.llAttention = (LinearLayout) finder.castView(view, R.id.ll_attention, "field 'llAttention'");
    view = finder.findRequiredView(source, R.id.tv_fansiNum, "field 'tvFansiNum'");
    target.tvFansiNum = (TextView) finder.castView(view, R.id.tv_fansiNum, "field 'tvFansiNum'");
    view = finder.findRequiredView(source, R.id.textView7, "field 'textView7'");
    target.textView7 = (TextView) finder.castView(view, R.id.textView7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.user_nick_name, "field 'user_nick_name'");
    target.user_nick_name = (TextView) finder.castView(view, R.id.user_nick_name, "field 'user_nick_name'");
    view = finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
    target.ivLove = (ImageView) finder.castView(view, R.id.iv_love, "field 'ivLove'");
    view = finder.findRequiredView(source, R.id.lv_tv, "field 'lv_tv'");
    target.lv_tv = (TextView) finder.castView(view, R.id.lv_tv, "field 'lv_tv'");
    view = finder.findRequiredView(source, R.id.rl_mama, "field 'rl_mama'");
    target.rl_mama = (RelativeLayout) finder.castView(view, R.id.rl_mama, "field 'rl_mama'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nick_name'");
    target.nick_name = (TextView) finder.castView(view, R.id.nick_name, "field 'nick_name'");
    view = finder.findRequiredView(source, R.id.user_xb, "field 'user_xb'");
    target.user_xb = (TextView) finder.castView(view, R.id.user_xb, "field 'user_xb'");
    view = finder.findRequiredView(source, R.id.user_nl, "field 'user_nl'");
    target.user_nl = (TextView) finder.castView(view, R.id.user_nl, "field 'user_nl'");
    view = finder.findRequiredView(source, R.id.rl_rl_baby, "field 'rl_rl_baby'");
    target.rl_rl_baby = (RelativeLayout) finder.castView(view, R.id.rl_rl_baby, "field 'rl_rl_baby'");
    view = finder.findRequiredView(source, R.id.rlayout_community, "field 'rlayoutCommunity'");
    target.rlayoutCommunity = (RelativeLayout) finder.castView(view, R.id.rlayout_community, "field 'rlayoutCommunity'");
    view = finder.findRequiredView(source, R.id.tv_regular, "field 'tvRegular'");
    target.tvRegular = (TextView) finder.castView(view, R.id.tv_regular, "field 'tvRegular'");
    view = finder.findRequiredView(source, R.id.rl_photoWall, "field 'rlPhotoWall'");
    target.rlPhotoWall = (RelativeLayout) finder.castView(view, R.id.rl_photoWall, "field 'rlPhotoWall'");
    // The pull-to-refresh wrapper is bound as PullToRefreshScrollView1. RankActivity gets the
    // inner ObservableScrollView from it through getRefreshableView to track scrolling.
    view = finder.findRequiredView(source, R.id.scrollview_ref, "field 'scrollviewRef'");
    target.scrollviewRef = (PullToRefreshScrollView1) finder.castView(view, R.id.scrollview_ref, "field 'scrollviewRef'");
    // iv_site and, further down, imageView_more are cast to LinearLayout despite their image-like
    // ids. The layout must declare them as LinearLayout or a subclass, or castView fails.
    view = finder.findRequiredView(source, R.id.iv_site, "field 'ivSite'");
    target.ivSite = (LinearLayout) finder.castView(view, R.id.iv_site, "field 'ivSite'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = (TextView) finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = (TextView) finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.imageView_more, "field 'imageViewMore'");
    target.imageViewMore = (LinearLayout) finder.castView(view, R.id.imageView_more, "field 'imageViewMore'");
    view = finder.findRequiredView(source, R.id.backPic, "field 'backPic'");
    target.backPic = (ImageView) finder.castView(view, R.id.backPic, "field 'backPic'");
    // The gridView id is bound as a ListViewInScrollView, the list that shows the day or week
    // ranking rows.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (ListViewInScrollView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.relTop, "field 'relTop'");
    target.relTop = (RelativeLayout) finder.castView(view, R.id.relTop, "field 'relTop'");
  }

  /**
   * Drops every reference bind stored, so the target no longer holds the views. After this the
   * activity's fields are null and must not be read until bind runs again.
   */
  @Override public void unbind(T target) {
    target.iv_photoWall = null;
    target.imageView_titlephoto = null;
    target.tvAttentionNum = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.tvFansiNum = null;
    target.textView7 = null;
    target.user_nick_name = null;
    target.ivLove = null;
    target.lv_tv = null;
    target.rl_mama = null;
    target.nick_name = null;
    target.user_xb = null;
    target.user_nl = null;
    target.rl_rl_baby = null;
    target.rlayoutCommunity = null;
    target.tvRegular = null;
    target.rlPhotoWall = null;
    target.scrollviewRef = null;
    target.ivSite = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.imageViewMore = null;
    target.backPic = null;
    target.gridView = null;
    target.relTop = null;
  }
}
