/*
 * Checks under Robolectric that the application set up the image loader, the 107-entry emoji face
 * map, the photo picker configuration and the three chat tables, then exercises chat storage
 * through ActiveAndroid. send stores an outgoing message, marks it sent in the database and reads
 * it back, and last writes a conversation summary row. DbUtil hands its results to callbacks that
 * may run later, so the test collects them into lists and polls with TestSupport.waitFor.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.melrelio.yi.yimama.utils.UILImageLoader;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.chat.utils.DbUtil;
import com.melrelio.yi.yimama.views.other.BasicApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.finalteam.galleryfinal.GalleryFinal;

/** The Application starts (images, emoji, picker, database) and the chat storage works on it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Saved unsent, then marked sent, the way ChatActivity sends. */
    private static ChatMsg send(String peer, String text, long date) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.msgId = UUID.randomUUID().toString();
        chatMsg.msg = text;
        chatMsg.toJid = peer + "@im.chat.example";
        chatMsg.date = date;
        chatMsg.status = ChatMsg.TO;
        // The row starts as SEND_FAIL so that the Update below has a real change to make.
        chatMsg.sendStatus = ChatMsg.SEND_FAIL;
        chatMsg.save();
        // The column is set by name in the table rather than on the object, as a sent receipt
        // would be, and the test expects 1 to equal ChatMsg.SEND_SUC.
        new Update(ChatMsg.class).set("sendStatus = ?", 1).where("msgId = ?", chatMsg.msgId).execute();
        // A freshly loaded row is returned instead of chatMsg, so callers see sendStatus as it is
        // stored.
        return new Select().from(ChatMsg.class).where("msgId = ?", chatMsg.msgId).executeSingle();
    }

    /**
     * Writes one summary row, copying only the peer, text and date from the message.
     */
    private static void last(ChatMsg chatMsg) {
        LastChatMsg msg = new LastChatMsg();
        msg.toJid = chatMsg.toJid;
        msg.msg = chatMsg.msg;
        msg.date = chatMsg.date;
        msg.save();
    }

    @Test
    public void startsAndKeepsChats() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BasicApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(107, BasicApplication.getFaceMap().size());
        assertEquals(R.mipmap.f_static_106, (int) BasicApplication.getFaceMap().get("[闭嘴]"));
        assertTrue(GalleryFinal.getCoreConfig().getImageLoader() instanceof UILImageLoader);
        assertEquals(R.mipmap.back, GalleryFinal.getCoreConfig().getThemeConfig().getIconBack());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // Counts the matching names in sqlite_master, so 3 means each of the three tables exists
        // after startup.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('ChatMsg','ChatIcon','LastChatMsg')", null)) {
            assertEquals(3, c.getCount());
        }

        // The later message is saved first, so the history order checked below can only come from
        // the dates (1000 before 2000) and not from insert order.
        ChatMsg later = send("kefu", "第二条", 2000L);
        assertEquals(ChatMsg.SEND_SUC, later.sendStatus);
        ChatMsg first = send("kefu", "你好", 1000L);
        // Only two summaries exist: one for the second peer at 1500 and one for the later message
        // at 2000.
        last(send("mama", "在吗", 1500L));
        last(later);

        final List<ChatMsg> history = new ArrayList<>();
        final List<LastChatMsg> chats = new ArrayList<>();
        new DbUtil().selectChatMsgByJid("kefu", history::addAll);
        new DbUtil().selectChatMsgAll(chats::addAll);
        assertTrue(TestSupport.waitFor(() -> history.size() == 2 && chats.size() == 2));
        assertEquals(first.getId(), history.get(0).getId());
        assertEquals("第二条", history.get(1).msg);
        // Summaries come newest first: 2000 ahead of 1500.
        assertEquals("第二条", chats.get(0).getMsg());
        assertEquals("mama@im.chat.example", chats.get(1).toJid);
    }
}
