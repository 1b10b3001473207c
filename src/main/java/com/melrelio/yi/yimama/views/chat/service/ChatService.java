/*
 * Runs in the background, starts the chat login from saved credentials and stores each incoming
 * chat message. onStartCommand reads the saved user name and password and passes them to
 * Chat.connect(). Chat posts received messages on EventBus, and onEventMainThread saves each one
 * as a ChatMsg, updates that sender's LastChatMsg row and shows a notification. Registration
 * happens in onCreate and unregistration in onDestroy, so messages are persisted only while the
 * service is alive.
 */
package com.melrelio.yi.yimama.views.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.activeandroid.query.Select;
import com.melrelio.yi.yimama.utils.NotificaitonUtils;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.ExIcon;
import com.melrelio.yi.yimama.views.chat.bean.ExMessage;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.chat.callback.ILoginResult;
import com.melrelio.yi.yimama.views.chat.core.Chat;
import com.melrelio.yi.yimama.views.chat.utils.XmlParser;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p/>
 * 聊天的后台服务,负责登录聊天服务器并保存收到的消息
 */
public class ChatService extends Service {

    private Chat chat;

    /**
     * onCreate 实例化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // If this is the first getInstance call, the service itself becomes the context the
        // singleton keeps.
        chat = Chat.getInstance(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Login runs only when both the saved user name and the saved password are non-empty; the
        // "" + prefix turns the stored values into strings.
        if (SPUtils.getParam(this, "userName", "") != null && !SPUtils.getParam(this, "userName", "").equals("")) {
            if (SPUtils.getParam(this, "login_pwd", "") != null && !SPUtils.getParam(this, "login_pwd", "").equals("")) {
                login("" + SPUtils.getParam(this, "userName", ""), "" + SPUtils.getParam(this, "login_pwd", ""), new ILoginResult() {
                    @Override
                    public void loginSuc() {
                        Log.e("chatService--", "login suc");
                    }

                    @Override
                    public void loginFail(String errorMsg) {
                    }
                });
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and re-runs the login.
        return START_STICKY;
    }

    public void login(String account, String password, ILoginResult iLoginResult) {
        // Returns at once; the outcome arrives later through the callback on the main thread.
        chat.connect(account, password, iLoginResult);
    }

    public boolean isAuthenticated() {
        return chat.isAuthenticated();
    }

    /**
     * EventBus calls this on the main thread for each Message posted by Chat's packet listener, so
     * the database writes below run on the UI thread.
     */
    public void onEventMainThread(Message message) {
        ExMessage exMsg = new ExMessage();
        ChatMsg chatMsg = new ChatMsg();
        // String.valueOf turns a missing subject into the text "null" instead of leaving the field
        // null.
        chatMsg.subject = String.valueOf(message.getSubject());
        // A new random id is stored, not the stanza's own id.
        chatMsg.msgId = UUID.randomUUID().toString();
        for (PacketExtension pe : message.getExtensions()) {
            // Each extension is serialized back to XML and parsed again; an ExIcon stops the scan
            // of that extension's results, and the last ExMessage seen across all extensions wins.
            List<PacketExtension> result = XmlParser.parser(pe.toXML().toString());
            for (PacketExtension type : result) {
                if (type instanceof ExIcon) {
                    ExIcon e = (ExIcon) type;
                    chatMsg.headerImg = e.getUrl();
                    break;
                } else if (type instanceof ExMessage) {
                    exMsg = (ExMessage) type;
                }
            }
        }

        chatMsg.msg = message.getBody();
        // fromJid holds the local user's JID built from the saved name, while toJid holds the
        // sender's bare JID.
        chatMsg.fromJid = SPUtils.getParam(this, "userName", "").toString() + "@" + Chat.serverAddress;
        // 去掉资源部分,只保留裸jid
        String from = message.getFrom();
        int slash = from.indexOf("/");
        chatMsg.toJid = slash >= 0 ? from.substring(0, slash) : from;
        chatMsg.date = System.currentTimeMillis();
        chatMsg.sendStatus = 1;
        chatMsg.status = 0;
        // With no ExMessage extension, these values come from the fresh ExMessage created at the
        // top.
        chatMsg.referId = exMsg.getIdText();
        chatMsg.refType = exMsg.getTypeText();
        chatMsg.save();

        // Finds this sender's summary rows, oldest first, and reuses the first one, so each
        // conversation keeps a single LastChatMsg that is updated instead of gaining a row per
        // message.
        List<LastChatMsg> list = new Select().from(LastChatMsg.class).where("toJid = ?", chatMsg.toJid).orderBy("date asc").execute();
        LastChatMsg msg;
        if (list != null && list.size() > 0) {
            msg = LastChatMsg.load(LastChatMsg.class, list.get(0).getId());
        } else {
            msg = new LastChatMsg();
        }
        // Covers load() returning null for the found id, so a new summary row is saved instead.
        if (msg == null) {
            msg = new LastChatMsg();
        }
        msg.headerImg = chatMsg.headerImg;
        msg.subject = chatMsg.subject;
        msg.msgId = chatMsg.msgId;
        msg.msg = chatMsg.msg;
        msg.fromJid = chatMsg.fromJid;
        msg.toJid = chatMsg.toJid;
        msg.date = chatMsg.date;
        msg.sendStatus = chatMsg.sendStatus;
        msg.status = chatMsg.status;
        msg.referId = chatMsg.referId;
        msg.refType = chatMsg.refType;
        msg.save();

        // 通知栏显示
        NotificaitonUtils.getInstance(this).showNotify(chatMsg);
    }


}
