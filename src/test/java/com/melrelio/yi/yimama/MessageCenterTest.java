/*
 * Checks the message centre reached from the bell on each of the main screen's four tabs, which
 * lists locally stored conversations ordered by date, newest first. Conversations are saved before
 * the screen opens. open signs in, confirms that every tab's bell starts the centre, and builds
 * the centre from the last of those intents. Row positions count the list's header, so the first
 * conversation sits at position 1.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_0_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_3_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre, from the bell of each tab: the stored conversations, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Clicks imageView_more in the fragment of the given class and returns the next started
     * intent, or null if nothing was started.
     */
    private Intent bell(Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(R.id.imageView_more).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Saves one last-message record for peer with the given date, which orders the list; the jid
     * is the peer plus the chat domain used in these tests.
     */
    private static void conversation(String peer, String msg, long date) {
        LastChatMsg m = new LastChatMsg();
        m.toJid = peer + "@im.chat.example";
        m.subject = peer;
        m.msg = msg;
        m.date = date;
        m.save();
    }

    private ListView open() throws Exception {
        // Signs in first, so the bells open the centre rather than the login screen.
        TestSupport.signIn(TestSupport.backend(), context);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent intent = null;
        for (Class<? extends Fragment> tab : new Class[]{Fragment_0_.class, Fragment_Record_.class, Fragment_3_.class,
                MyCenterFragment_.class}) {
            intent = bell(tab);
            // The tab's class name is the assertion message, so a failure names the tab whose bell
            // went elsewhere.
            assertEquals(tab.getName(), MessageCenterActivity_.class.getName(), intent.getComponent().getClassName());
        }
        MessageCenterActivity_ centre = Robolectric.buildActivity(MessageCenterActivity_.class, intent).setup().get();
        return ((PullToRefreshListView) centre.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void listsTheConversationsNewestFirstAndARowOpensTheChat() throws Exception {
        // With dates 2000 and 3000, the second conversation is newer, so it must come first.
        conversation("13800000001", "明天见", 2000L);
        conversation("13800000002", "收到", 3000L);
        ListView list = open();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4)); // two rows between the list's header and footer
        // Position 1 is the first row, after the header at 0.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("收到", ((TextView) first.findViewById(R.id.textView_des)).getText().toString());
        assertEquals("明天见", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.textView_des)).getText().toString());

        // Clicking a row opens the chat with that conversation's full jid as the user name.
        list.performItemClick(first, 1, 1);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002@im.chat.example", chat.getStringExtra(ChatActivity.INTENT_EXTRA_USERNAME));
    }

    @Test
    public void theBellAsksForALoginFirstAndNoConversationShowsAnEmptyList() throws Exception {
        // Not yet signed in, the bell asks for a login.
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(LoginForPicActivity_.class.getName(), bell(Fragment_0_.class).getComponent().getClassName());

        // open then signs in and opens the centre with no saved conversation.
        ListView list = open();
        assertTrue(TestSupport.waitFor(() -> list.getEmptyView() != null));
        // Only the header and footer remain, two entries, and the empty view is shown.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }
}
