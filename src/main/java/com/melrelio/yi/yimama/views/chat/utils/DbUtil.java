/*
 * Loads chat records from the local ActiveAndroid store on a background AsyncTask and hands the
 * resulting list to a caller-supplied callback on the main thread. One query returns a single
 * conversation's messages oldest first, and the other returns every last-message row, newest
 * first.
 */
package com.melrelio.yi.yimama.views.chat.utils;

import android.os.AsyncTask;

import com.activeandroid.query.Select;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;

import java.util.List;

public class DbUtil {

    /**
     * 查询  某个好友的聊天记录上的所有消息
     */
    public void selectChatMsgByJid(final String jid, final SelectCallback selectCallback) {
        // Each call builds and starts a new one-shot task, and the result reaches the caller only
        // through the callback.
        AsyncTask<Void, Void, List<ChatMsg>> selectDb = new AsyncTask<Void, Void, List<ChatMsg>>() {
            @Override
            protected synchronized List<ChatMsg> doInBackground(Void... voids) {
                // The stored toJid carries a fixed domain suffix, so the bare jid is extended
                // before matching. For example, jid "abc" matches rows whose toJid is "abc"
                // followed by that suffix.
                return new Select().from(ChatMsg.class).where("toJid = ?", jid + "@im.chat.example").orderBy("date ASC").execute();
            }

            @Override
            protected void onPostExecute(List<ChatMsg> list) {
                super.onPostExecute(list);
                // onPostExecute runs on the main thread, so the callback may update views
                // directly.
                selectCallback.callback(list);
            }
        };
        selectDb.execute();
    }

    // 描述：回调接口，用于界面更新
    public interface SelectCallback {
        void callback(List<ChatMsg> list);
    }

    /**
     * 查询  用户的聊天记录
     */
    public void selectChatMsgAll(final SelectLastMsgCallback selectCallback) {
        AsyncTask<Void, Void, List<LastChatMsg>> selectDb = new AsyncTask<Void, Void, List<LastChatMsg>>() {
            @Override
            protected synchronized List<LastChatMsg> doInBackground(Void... voids) {
                // There is no filter here: every LastChatMsg row is returned, with the latest date
                // first.
                return new Select().from(LastChatMsg.class).orderBy("date DESC").execute();
            }

            @Override
            protected void onPostExecute(List<LastChatMsg> list) {
                super.onPostExecute(list);
                selectCallback.callback(list);
            }
        };
        selectDb.execute();
    }


    // 描述：回调接口，用于界面更新
    public interface SelectLastMsgCallback {
        void callback(List<LastChatMsg> list);
    }
}
