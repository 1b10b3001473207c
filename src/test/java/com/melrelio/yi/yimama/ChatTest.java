/*
 * Runs the app's chat against a live XMPP server at Chat.serverAddress, with a second Smack
 * connection inside the test acting as the peer. Once per class, startChat sets the peer's
 * password, logs the peer in and opens a collector for every message it gets. Before each test,
 * signIn logs the app's user in through the SMS login screen, runs the ChatService that the login
 * starts, and drains the collector so that each test sees only its own traffic. The tests then
 * drive ChatActivity, the notification and the ActiveAndroid tables, using peerSays and received
 * to pass messages between the two sides while TestSupport.waitFor polls.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.server.ChatAccounts;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.chat.core.Chat;
import com.melrelio.yi.yimama.views.chat.service.ChatService;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.emoji.EmojiKeyboard;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.activity.SplashActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Chat over the running prosody: the app's user signs in by SMS, the seed's first user is the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The app user's login and chat name; peerSays addresses its JID.
     */
    private static final String PHONE = "13900001801";
    /**
     * The peer's account; startChat sets its password before logging in.
     */
    private static final String PEER = "13800000001";
    /**
     * One connection and one collector are shared by all tests, which is why signIn empties the
     * collector each time.
     */
    private static XMPPTCPConnection peer;
    private static PacketCollector inbox;
    /**
     * Both are set in signIn; the cleanup after each test unregisters service from EventBus.
     */
    private Application app;
    private ChatService service;

    @BeforeClass
    public static void startChat() throws Exception {
        // ChatAccounts is started before the peer's password is set, and both happen before any
        // login.
        ChatAccounts.start();
        ChatAccounts.set(PEER, "123456");
        // Uses the app's own server as both service name and host, on the standard XMPP client
        // port, and requires TLS.
        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName(Chat.serverAddress)
                .setHost(Chat.serverAddress).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        peer.connect();
        peer.login(PEER, "123456");
        // The collector keeps every Message packet from now on, including ones without a body;
        // received skips those.
        inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    /**
     * The app's chat connection stays, idle, till prosody ends with the test JVM: stopped here, the
     * server would have the app reconnect while the next tests run.
     */
    @AfterClass
    public static void stopPeer() throws Exception {
        peer.disconnect();
    }

    /** Signs in as a new user would and runs the chat service the login starts, till it is logged in to chat. */
    @Before
    public void signIn() throws Exception {
        Backend backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        LoginForPicActivity_ login = Robolectric.buildActivity(LoginForPicActivity_.class,
                new Intent().putExtra("resultcode", "chatback")).setup().get();
        ((EditText) login.findViewById(R.id.editText__phone)).setText(PHONE);
        // Asking for a code makes the backend record one under the phone number, and the test
        // reads it back as the user would read the SMS.
        login.findViewById(R.id.textView_get_code).performClick();
        assertTrue(TestSupport.waitFor(() -> backend.state.getJSONObject("codes").containsKey(PHONE)));
        ((EditText) login.findViewById(R.id.editText_code)).setText(backend.state.getJSONObject("codes").getString(PHONE));
        login.findViewById(R.id.layout_login).performClick();
        // The login screen finishes once the login has gone through; only after that is the
        // started service looked up.
        assertTrue(TestSupport.waitFor(login::isFinishing));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // very intent the login started and its start command is run by hand.
        service = Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1).get();
        // Waits until the app's Chat singleton has authenticated, so that anything the peer sends
        // from now on has a live recipient.
        assertTrue(TestSupport.waitFor(() -> Chat.getInstance(app).isAuthenticated()));
        // Drops whatever the peer collected during earlier tests or the login, so that received
        // returns only this test's messages.
        while (inbox.pollResult() != null) {
        }
    }

    @After
    public void stopService() throws Exception {
        TestSupport.endWork();
        // what Chat has posted reaches its subscribers before the next test
        shadowOf(Looper.getMainLooper()).idle();
        // The service was registered with EventBus; unregistering it keeps events posted in later
        // tests from reaching this test's instance.
        EventBus.getDefault().unregister(service);
    }

    /**
     * A bare JID, user@server; it is both the address the peer sends to and the form stored in
     * fromJid and toJid.
     */
    private static String jid(String user) {
        return user + "@" + Chat.serverAddress;
    }

    /** The next message with a body that the peer gets, while the app's main looper runs. */
    private Message received() throws Exception {
        // A one-slot array lets the lambda hand out the message; if waitFor times out the slot is
        // still empty and received returns null.
        Message[] got = new Message[1];
        TestSupport.waitFor(() -> {
            Message m = inbox.pollResult();
            // Messages without a body are skipped, and polling goes on until one with text
            // arrives.
            if (m != null && m.getBody() != null) {
                got[0] = m;
            }
            return got[0] != null;
        });
        return got[0];
    }

    private void peerSays(String text, PacketExtension... extensions) throws Exception {
        // A chat message to the app user's bare JID; its subject carries the sender's display
        // name, as the subject check on the app's own sent message shows.
        Message m = new Message(jid(PHONE), Message.Type.chat);
        m.setSubject("小雨妈妈");
        m.setBody(text);
        // Extensions, such as the reference in aNotifiedReferenceOpensItsTopic, travel inside the
        // same packet.
        for (PacketExtension e : extensions) {
            m.addExtension(e);
        }
        peer.sendPacket(m);
    }

    private List<ChatMsg> stored() {
        // Every ChatMsg row, in both directions, so counts include sent as well as received
        // messages.
        return new Select().from(ChatMsg.class).execute();
    }

    /** The intent that tapping the chat notification starts. */
    private Intent tapNotification() {
        // Reads the notification posted under id 101, then the intent Robolectric saved in its
        // content PendingIntent, which is what a tap would start.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String row(ListView list, int position, int textId) {
        // Builds a fresh row view for position from the adapter and reads the view with textId;
        // the tests read textView2 for the user's own messages and textView2_left for the peer's.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(textId)).getText().toString();
    }

    private ChatActivity openChat() throws Exception {
        // as someone's space opens it
        Intent intent = new Intent(app, ChatActivity.class).putExtra("dataSubject", "小雨妈妈")
                .putExtra(ChatActivity.INTENT_EXTRA_USERNAME, PEER).putExtra("icon_url", "");
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void showsHistorySendsTextAndShowsTheReply() throws Exception {
        // A message sent earlier (status 1, sendStatus 1) is stored before the chat opens, so the
        // first row can only come from the database.
        ChatMsg old = new ChatMsg();
        old.msgId = "m0";
        old.fromJid = jid(PHONE);
        old.toJid = jid(PEER);
        old.msg = "上次的话";
        old.date = System.currentTimeMillis() - 60000;
        old.status = 1;
        old.sendStatus = 1;
        old.save();
        ChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.msg_listView);
        // History loads asynchronously, so the test waits for the single row.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("上次的话", row(list, 0, R.id.textView2));

        ((EditText) chat.findViewById(R.id.input)).setText("你好");
        chat.findViewById(R.id.send).performClick();
        Message got = received();
        assertNotNull(got);
        assertEquals("你好", got.getBody());
        // The outgoing message carries the stored nickname as its subject and a headerImg element
        // in its XML.
        assertEquals(SPUtils.getParam(app, "userNick", ""), got.getSubject());
        assertTrue(got.toXML().toString().contains("<headerImg>"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("你好", row(list, 1, R.id.textView2));
        // The old row and the new one both have sendStatus 1, hence 2.
        assertEquals(2, new Select().from(ChatMsg.class).where("sendStatus = ?", 1).execute().size()); // sent

        peerSays("在的");
        // The peer's reply arrives over XMPP and is shown as a third row, in the left-hand layout.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("在的", row(list, 2, R.id.textView2_left));
    }

    @Test
    public void aTextFromSomeonesSpaceReachesThemAndTheirReplyShows() throws Exception {
        // Opens the space of user 1 and waits for its username, so the profile has loaded before
        // the chat button is pressed.
        Activity space = Robolectric.buildActivity(PersonSpaceActivity_.class,
                PersonSpaceActivity_.intent(app).userId(1).get()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(TestSupport.text(space, R.id.textView_username))));
        space.findViewById(R.id.textView_chat).performClick(); // 私信
        // The chat screen is built from the intent the space started, so its extras are the ones
        // that flow really passes.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                TestSupport.next(space, ChatActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.input)).setText("想问问尺码");
        chat.findViewById(R.id.send).performClick();
        // The peer receiving the text shows that the space's chat is addressed to the account the
        // peer is logged in as.
        assertEquals("想问问尺码", received().getBody());
        peerSays("偏大一码");
        ListView list = chat.findViewById(R.id.msg_listView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("偏大一码", row(list, 1, R.id.textView2_left));
    }

    @Test
    public void sendsAPickedPhotoAndAnEmoji() throws Exception {
        ChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.msg_listView);
        // The image goes into the media store before the picker opens, so the picker's grid lists
        // it.
        DesignTest.image("me.png"); // a 20 px photo on the device
        chat.findViewById(R.id.more).performClick();
        chat.findViewById(R.id.pic2).performClick();
        // The picker's class is read from the intent the app started rather than named in the
        // test.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName())
                .asSubclass(Activity.class), pick).setup().get();
        // the user lets it read the images
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The result arrives after the grant, so the picker sees the permission already held when
        // it reloads.
        picker.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The picker is reached by position: the content root's first child is the bar, its second
        // the grid, and the bar's last child is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 确定
        Message photo = received();
        // The body is the yimama@ prefix followed by an upload URL whose file name contains the
        // picked name and ends in .png.
        assertTrue(photo.getBody(), photo.getBody().matches("yimama@http://res.chat.example/media/upload/.+_me.*\\.png"));
        // its URL loads the uploaded photo
        assertEquals(20, ImageLoader.getInstance().loadImageSync(photo.getBody().substring(7)).getWidth());
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView2).getVisibility());

        chat.findViewById(R.id.face_switch_btn).performClick();
        EmojiKeyboard faces = chat.findViewById(R.id.face_ll);
        // Clicking the first face puts its bracketed name into the input, drawn as a single
        // ImageSpan over that text.
        faces.performItemClick(null, 0, 0);
        EditText input = chat.findViewById(R.id.input);
        assertEquals("[呲牙]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 5, ImageSpan.class).length);
        chat.findViewById(R.id.send).performClick();
        // The emoji travels as its bracketed text, not as an image.
        assertEquals("[呲牙]", received().getBody());
    }

    @Test
    public void emptyTextSendsNothing() throws Exception {
        ChatActivity chat = openChat();
        // Send with an empty input only shows a toast: no row is stored.
        chat.findViewById(R.id.send).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Select().from(ChatMsg.class).execute().size());
        peerSays("只有这一条");
        ListView list = chat.findViewById(R.id.msg_listView);
        // A message from the peer still arrives and is the only row, and the peer's inbox is
        // empty, so the empty send went nowhere.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("只有这一条", row(list, 0, R.id.textView2_left));
        assertNull(inbox.pollResult());
    }

    @Test
    public void storesWhatArrivesInTheBackgroundAndNotifies() throws Exception {
        // No chat screen is open here, so the service alone stores what arrives.
        peerSays("第一条");
        peerSays("第二条");
        assertTrue(TestSupport.waitFor(() -> stored().size() == 2));
        List<LastChatMsg> last = new Select().from(LastChatMsg.class).execute();
        // Two messages from one peer leave a single summary holding the later text, keyed by the
        // peer's JID.
        assertEquals(1, last.size());
        assertEquals("第二条", last.get(0).msg);
        assertEquals(jid(PEER), last.get(0).toJid);

        Intent tap = tapNotification();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
        // Tapping the notification opens the chat with the peer, whose name is shown as the title.
        assertEquals(PEER, ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aReceivedMessageIsInTheHistoryAndTheReplyReachesItsSender() throws Exception {
        peerSays("在吗");
        // The message is stored while no screen is open; the chat opened afterwards must show it
        // from the history.
        assertTrue(TestSupport.waitFor(() -> stored().size() == 1));
        ChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.msg_listView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("在吗", row(list, 0, R.id.textView2_left));
        ((EditText) chat.findViewById(R.id.input)).setText("在");
        chat.findViewById(R.id.send).performClick();
        assertEquals("在", received().getBody());
        // toJid names the conversation's peer in both directions, so the received row and the sent
        // row make 2.
        assertEquals(2, new Select().from(ChatMsg.class).where("toJid = ?", jid(PEER)).execute().size());
    }

    @Test
    public void aNotifiedReferenceOpensItsTopic() throws Exception {
        // A ref element in the message namespace carries refType and referId; the app stores the
        // type and points the notification at the topic.
        DefaultPacketExtension ref = new DefaultPacketExtension("ref", "http://im.chat.example/ext/message");
        ref.setValue("refType", "TOPIC");
        ref.setValue("referId", "1801");
        peerSays("看看这个话题", ref);
        assertTrue(TestSupport.waitFor(() -> stored().size() == 1));
        assertEquals("TOPIC", stored().get(0).refType);
        Intent tap = tapNotification();
        assertEquals(TopicTextActivity_.class.getName(), tap.getComponent().getClassName());
        // The topic id reaches the topic screen as the REFID extra.
        assertEquals("1801", tap.getStringExtra("REFID"));
    }

    @Test
    public void aStartWithTheStoredLoginStartsTheChatService() throws Exception {
        // With guide_activity set to false and the login that signIn stored, the splash screen is
        // expected to start the chat service.
        app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").apply();
        Robolectric.buildActivity(SplashActivity_.class).setup();
        // Advances the main looper's clock by 3 s so that the splash's delayed steps run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(ChatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anAvatarUrlWithAnAmpersandStillSends() throws Exception {
        // An avatar URL that contains &, which has to be escaped inside the headerImg element for
        // the stanza to stay well-formed XML.
        SPUtils.setParam(app, "headerImg", "http://res.chat.example/media/a.png?w=1&h=2");
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.input)).setText("你好");
        chat.findViewById(R.id.send).performClick();
        Message got = received();
        assertNotNull(got);
        // The peer sees the & escaped as &amp; within headerImg.
        assertTrue(got.toXML().toString().contains("<headerImg>http://res.chat.example/media/a.png?w=1&amp;h=2</headerImg>"));
    }

    @Test
    public void aMessageFromAnotherPeerStaysOutOfThisChat() throws Exception {
        ChatMsg old = new ChatMsg();
        old.msgId = "m0";
        old.fromJid = jid(PHONE);
        // This peer's name is a prefix of PEER's, so a filter that matched names by prefix instead
        // of by whole JID would let PEER's message into this chat.
        old.toJid = jid("1380000000");
        old.msg = "上次的话";
        old.date = System.currentTimeMillis() - 60000;
        old.status = 1;
        old.sendStatus = 1;
        old.save();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra(ChatActivity.INTENT_EXTRA_USERNAME, "1380000000")).setup().get();
        ListView list = chat.findViewById(R.id.msg_listView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        peerSays("给别人的");
        // PEER's message is stored (2 rows), then the looper is idled so that any event it caused
        // reaches the open screen; the list must still hold one row.
        assertTrue(TestSupport.waitFor(() -> stored().size() == 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aMessageAfterALogoutAndLoginIsStoredOnce() throws Exception {
        // After deleteAccount, the service is started again with start id 2 and the test waits
        // until Chat has authenticated anew.
        Chat.getInstance(app).deleteAccount();
        service.onStartCommand(null, 0, 2);
        assertTrue(TestSupport.waitFor(() -> Chat.getInstance(app).isAuthenticated()));
        peerSays("只一条");
        assertTrue(TestSupport.waitFor(() -> stored().size() >= 1));
        // Gives a duplicate up to 2 s to appear and ignores the result; the check after it
        // requires exactly one row, so a receiver left over from the first login would show up as
        // a second row.
        TestSupport.waitFor(2, () -> stored().size() > 1);
        assertEquals(1, stored().size());
    }
}
