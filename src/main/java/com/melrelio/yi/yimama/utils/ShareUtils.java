/*
 * Builds a share sheet on each call. show sets the text and image on the Umeng service, inflates
 * the board layout and shows it in a focusable popup at the bottom of the parent's window. Each
 * platform button dismisses the popup and posts the share, and a toast then reports the result.
 * The service and popup are fields so the click handler reaches what the last show set. onClick
 * only works after a show, since popupWindow starts null.
 */
package com.melrelio.yi.yimama.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrelio.yi.yimama.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Share board: a popup at the bottom of the screen whose platforms share a link (title, text,
 * url and an image) through the Umeng share service.
 */
public class ShareUtils implements View.OnClickListener {

    private final Activity activity;
    /**
     * The content set on this service is what postShare sends.
     */
    private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
    private PopupWindow popupWindow;

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtils getInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    /** Shares with an image resource; callers pass 0 or 1 for none, which shares the app icon. */
    public void showPopWindow(View parent, String url, String title, String text, int img) {
        show(parent, url, title, text, new UMImage(activity, img > 1 ? img : R.mipmap.ic_launcher));
    }

    /** Shares with the image at imgUrl. */
    public void showPopWindow(View parent, String url, String title, String text, String imgUrl) {
        show(parent, url, title, text, new UMImage(activity, imgUrl));
    }

    private void show(View parent, String url, String title, String text, UMImage image) {
        // Title, text and url are sent as one text joined by line breaks.
        service.setShareContent(title + "\n" + text + "\n" + url);
        service.setShareMedia(image);
        View board = activity.getLayoutInflater().inflate(R.layout.popwindow_share, null);
        for (int id : new int[]{R.id.textView_wechat, R.id.textView_circle, R.id.textView_qq, R.id.textView_sina, R.id.textView_cancel}) {
            board.findViewById(id).setOnClickListener(this);
        }
        // Full width, content height, and focusable so it takes touch and key focus.
        popupWindow = new PopupWindow(board, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable lets the popup close on outside touches and the back
        // key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // The cancel button has no case here, so it only dismisses.
        switch (v.getId()) {
            case R.id.textView_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.textView_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.textView_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.textView_sina:
                share(SHARE_MEDIA.SINA);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // onStart does nothing; onComplete runs once the platform reports back.
        service.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // 200 is Umeng's success code
                ToastUtils.ToastMakeText(activity, eCode == 200 ? "分享成功" : "分享失败");
            }
        });
    }
}
