/*
 * Builds status-bar notifications in a custom RemoteViews layout showing a title, a message and
 * the current hour and minute, and posts them through NotificationManager. One showNotify overload
 * takes a type and an id; the other takes a ChatMsg and opens either a chat or a detail screen.
 * Both reuse one notification id, so each new notification replaces the previous one instead of
 * stacking.
 */
package com.melrelio.yi.yimama.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;

/**
 * 通知栏工具类
 */
public class NotificaitonUtils {

    private static NotificaitonUtils notify = null;
    private Notification notification;
    /**
     * Fixed at 101 for every notification from this class.
     */
    private int notifyId = 101;
    private NotificationManager mNotificationManager = null;
    private Context context;

    public NotificaitonUtils(Context context){
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a fresh instance on every call and overwrites the static field, so no state carries
     * over between callers.
     */
    public static NotificaitonUtils getInstance(Context context) {
        notify = new NotificaitonUtils(context);
        return notify;
    }

    /**
     * 显示跳转到众筹或话题详情的通知
     * @param title
     * @param content
     * @param type
     * @param id
     */
    public void showNotify(String title,String content,String type,String id){
        notification = new Notification(R.mipmap.ic_share_wx, "示例应用", System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notify);
        notification.contentView.setTextViewText(R.id.tv_custom_title,title);
        notification.contentView.setTextViewText(R.id.tv_custom_content,content);
        notification.contentView.setTextViewText(R.id.tv_custom_time, TimeUtil.getHourAndMin(System.currentTimeMillis()));
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.priority = Notification.PRIORITY_DEFAULT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动消失

        Intent resultIntent = null;
        // Matching is exact and case-sensitive, so "cf" or null select no target.
        if ("CF".equals(type)) {
            resultIntent = new Intent(context, CrowdFundDetailActivity_.class);
        } else if ("TOPIC".equals(type)) {
            resultIntent = new Intent(context, TopicTextActivity_.class);
        }
        // The notification is already built here, but for an unknown type it is never posted.
        if (resultIntent == null) {
            return;
        }
        // For example, type CF with id 42 yields an intent to CrowdFundDetailActivity_ carrying
        // REFID 42.
        resultIntent.putExtra("REFID", id);

        // Request code 0 with FLAG_UPDATE_CURRENT lets later notifications to the same activity
        // reuse the pending intent and replace its extras with the newest REFID.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // 加入到状态栏,则显示通知
        mNotificationManager.notify(notifyId, notification);
    }

    /**
     * 根据聊天消息显示通知
     * @param chatMsg
     */
    public void showNotify(ChatMsg chatMsg){
        notification = new Notification(R.mipmap.ic_share_wx, "示例应用", System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notify);
        notification.contentView.setTextViewText(R.id.tv_custom_title,chatMsg.subject);
        notification.contentView.setTextViewText(R.id.tv_custom_content,chatMsg.msg);
        notification.contentView.setTextViewText(R.id.tv_custom_time, TimeUtil.getHourAndMin(System.currentTimeMillis()));
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.priority = Notification.PRIORITY_DEFAULT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动消失

        Intent resultIntent;
        // If either refType or referId is null, the chat opens with toJid and the header image;
        // only when both are present does refType choose a detail screen.
        if(chatMsg.refType==null|| chatMsg.referId==null){
            resultIntent = new Intent(context, ChatActivity.class);
            resultIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, chatMsg.toJid);
            resultIntent.putExtra("icon_url",chatMsg.headerImg);
        }else if ("CF".equals(chatMsg.refType)) {
            resultIntent = new Intent(context, CrowdFundDetailActivity_.class);
            resultIntent.putExtra("REFID", chatMsg.referId);
        } else if ("TOPIC".equals(chatMsg.refType)) {
            resultIntent = new Intent(context, TopicTextActivity_.class);
            resultIntent.putExtra("REFID", chatMsg.referId);
        } else {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // 加入到状态栏,则显示通知
        mNotificationManager.notify(notifyId, notification);
    }

}
