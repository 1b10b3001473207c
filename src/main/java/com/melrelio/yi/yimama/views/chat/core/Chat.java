/*
 * Keeps one XMPP-over-TCP connection for the app and handles connecting, logging in, sending and
 * receiving chat messages over it. connect() stores the credentials and callback, then on a
 * background task drops any unauthenticated connection and connects again. The
 * XMPPConnectionListener answers connected() by calling startLogin(), and answers authenticated()
 * by posting loginSuc on the main thread and installing the stanza listener once. Incoming
 * messages with a body are posted as Smack Message objects on the default EventBus. The
 * manualDisconnect flag marks deliberate disconnects so that connectionClosed() neither reports
 * failure nor reconnects; other closes run connect() again with the stored credentials.
 */
package com.melrelio.yi.yimama.views.chat.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melrelio.yi.yimama.views.chat.callback.ILoginResult;
import com.melrelio.yi.yimama.views.chat.callback.ISendMsgResult;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

/**
 * <p>
 * 与聊天服务器进行通信的全部工作都将由该类来完成
 */
public class Chat {
    //服务器域名
    public static final String serverAddress = "im.chat.example";
    //单例对象
    private static Chat instance;
    //smack xmpp aip的连接对象
    private XMPPTCPConnection connection;
    //xmpp服务连接监听
    private XMPPConnectionListener connectionListener;
    //用户名
    private String account;
    //用户密码
    private String password;
    //登录回调接口
    private ILoginResult iLoginResult;
    //主动断开时不自动重连
    private volatile boolean manualDisconnect;
    //消息包监听是否已添加
    private volatile boolean packetListenerAdded;
    private final MMessageListener mMessageListener;
    //上下文
    private Context context;

    /**
     * 单例
     */
    public static synchronized Chat getInstance(Context context) {
        // Lazily creates the single instance, and the context passed on that first call is the one
        // kept; later arguments are ignored. Being synchronized on the class stops two threads
        // from building two connections.
        if (instance == null) {
            instance = new Chat(context);
        }
        return instance;
    }

    /**
     * The connection object is built here, so every instance handed out has one, though it is not
     * yet connected.
     */
    private Chat(Context mContext) {
        context = mContext;
        initialiseConnection();
        mMessageListener = new MMessageListener();
    }

    /**
     * 初始化连接
     */
    private void initialiseConnection() {
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
        // TLS is required, so connect() fails when the server does not offer it instead of going
        // on unencrypted.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // The same domain is the XMPP service name and the TCP host, which is why JIDs elsewhere
        // are built as user@serverAddress.
        config.setServiceName(serverAddress);
        config.setHost(serverAddress);
        // 5222 is the standard XMPP client port.
        config.setPort(5222);
        config.setSendPresence(true);
        // 调试器会输出包括认证信息在内的全部报文
        config.setDebuggerEnabled(false);
        // Stream management and resumption are switched on as static defaults before the
        // connection is constructed; a resumed stream is what authenticated() receives as
        // reconnected.
        XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);
        connection = new XMPPTCPConnection(config.build());
        connectionListener = new XMPPConnectionListener();
        // Attached once for the life of the single connection; its connected() callback is what
        // drives login.
        connection.addConnectionListener(connectionListener);
    }

    /**
     * <p> 在后台线程中(重新)连接xmpp服务器,连接成功后由连接监听器自动登录。已认证时不做任何操作。
     */
    public void connect(@NonNull String account, @NonNull String password, @NonNull ILoginResult iLoginResult) {
        this.account = account;
        this.password = password;
        this.iLoginResult = iLoginResult;
        // The task only sets up the transport, and login happens later in the listener's
        // connected() through startLogin(), which reads the fields assigned above, so they must be
        // set before execute().
        AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected synchronized Boolean doInBackground(Void... arg0) {
                // Already authenticated: nothing is torn down, no callback fires, and the result
                // is false on every path and never read.
                if (connection.isAuthenticated()) {
                    return false;
                } else {
                    // The flag is raised around disconnect() so that connectionClosed() returns
                    // early instead of reporting failure and calling connect() again.
                    manualDisconnect = true;
                    connection.disconnect();
                    manualDisconnect = false;
                    try {
                        // A successful connect leads to the listener's connected() callback, which
                        // performs the login.
                        connection.connect();
                        DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(connection);
                        // In always mode every incoming receipt request is answered automatically.
                        dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                        dm.addReceiptReceivedListener(new ReceiptReceivedListener() {
                            //消息发送成功的回执,可在此修改发送状态通知回调
                            @Override
                            public void onReceiptReceived(String fromid, String toid, String msgid, Stanza packet) {

                            }
                        });
                    } catch (IOException | XMPPException | SmackException e) {
                        // Failures are printed and reported through loginFail.
                        e.printStackTrace();
                        // Only transport failures are reported from here; login failures are
                        // reported by startLogin().
                        postLoginFail("连接服务器失败");
                    }
                }
                return false;
            }
        };
        connectionThread.execute();
    }

    /**
     * xmpp 登录
     */
    private void startLogin() {
        // Runs synchronously on the calling thread, whether that is the connected() callback or a
        // sendMessage() caller whose connection is not authenticated.
        try {
            // Needed when called from sendMessage() after the connection has dropped.
            if (!connection.isConnected()) {
                connection.connect();
            }
            //聊天服务器登录(connect() 已经通过 connected() 登录时不再登录)
            if (!connection.isAuthenticated()) {
                connection.login(account, password);
            }
        } catch (XMPPException | SmackException | IOException e) {
            // Errors are reported through loginFail; success is reported solely through authenticated().
            e.printStackTrace();
            postLoginFail("登录失败");
        } catch (Exception e) {
            e.printStackTrace();
            postLoginFail("登录失败");
        }
    }

    private void postLoginFail(final String reason) {
        // The callback is read once, so the posted Runnable reports to the callback current at
        // posting time even if connect() replaces it first; with no callback set, the failure is
        // dropped.
        final ILoginResult callback = iLoginResult;
        if (callback == null) {
            return;
        }
        // Posting to the main looper means loginFail always runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.loginFail(reason);
            }
        });
    }

    /**
     * xmpp 删除账号
     */
    public boolean deleteAccount() {
        try {
            // Only disconnects; the flag suppresses the reconnect in connectionClosed(), is
            // cleared in finally on both paths, and false is returned only when disconnect()
            // throws.
            manualDisconnect = true;
            connection.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            manualDisconnect = false;
        }
    }

    /**
     * xmpp 状态
     */
    public boolean isAuthenticated() {
        return connection.isAuthenticated();
    }

    /**
     * xmpp 对用户账号 发送消息
     */
    public void sendMessage(String name, String mUuid, Message message, ISendMsgResult msgResult) {

        org.jivesoftware.smack.chat.Chat chat = ChatManager.getInstanceFor(connection).createChat(name + "@" + serverAddress, new MMessageListener());
        try {
            if (connection.isAuthenticated()) {
                // sendSuc fires as soon as sendMessage returns without an exception; it does not
                // wait for a delivery receipt.
                chat.sendMessage(message);
                msgResult.sendSuc(mUuid, message);
                Log.e("sendMsg", "消息发送成功");
            } else {
                // The login attempt runs on this thread before sendFail, and the message is
                // neither queued nor retried, so the caller must resend it.
                startLogin();
                msgResult.sendFail(mUuid, message, "消息发送失败-服务器未连接");
                Log.e("sendMsg", "消息发送失败-服务器未连接");
            }
        } catch (SmackException.NotConnectedException e) {
            startLogin();
            Log.e("sendMsg", "消息发送失败-服务器未连接");
            msgResult.sendFail(mUuid, message, "消息发送失败-服务器未连接");
        } catch (Exception e) {
            // Other failures also trigger a login attempt, and their exception text is appended to
            // the reported error.
            startLogin();
            Log.e("sendMsg", "消息发送失败" + e.getMessage());
            msgResult.sendFail(mUuid, message, "消息发送失败" + e.getMessage());
        } finally {
            chat.close();
        }
    }

    /**
     * <p/>
     * 监听消息
     */
    private class MMessageListener implements ChatMessageListener {

        /**
         * Ignores messages delivered through ChatManager; incoming messages reach the app through
         * the packet listener installed by addListener().
         */
        @Override
        public void processMessage(org.jivesoftware.smack.chat.Chat chat,
                                   Message message) {

        }

    }

    /**
     * xmpp 服务连接监听器
     */
    public class XMPPConnectionListener implements ConnectionListener {

        /**
         * 已连接服务器
         */
        @Override
        public void connected(XMPPConnection xmppConnection) {
            Log.d("XMPPConnection", "已连接至服务器");
            // Every connection or reconnection triggers a login attempt with the stored account
            // and password.
            startLogin();
        }

        /**
         * 账号认证成功
         *
         * @param reconnected 是否为恢复的流会话
         */
        @Override
        public void authenticated(final XMPPConnection xmppConnection, final boolean reconnected) {
            Log.d("XMPPConnection", "账号已认证");
            // Fires on each authentication, resumed streams included, so loginSuc can be called
            // more than once per connect().
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iLoginResult.loginSuc();
                }
            });
            // Incoming stanzas reach EventBus only after authentication; the listener is added once.
            if (!packetListenerAdded) {
                packetListenerAdded = true;
                addListener(xmppConnection);
            }
        }

        /**
         * 连接已关闭
         */
        @Override
        public void connectionClosed() {
            Log.d("XMPPConnection", "连接已关闭");
            // Deliberate disconnects made by connect() and deleteAccount() end here without a
            // callback or reconnect.
            if (manualDisconnect) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iLoginResult.loginFail("连接已关闭");
                }
            });
            // Any other orderly close reports failure and restarts the whole connect-and-login
            // sequence with the stored credentials.
            connect(account, password, iLoginResult);
        }

        /**
         * 链接错误断开
         */
        @Override
        public void connectionClosedOnError(Exception e) {
            Log.d("XMPPConnection", "链接异常");
            // Unlike connectionClosed(), this path does not check manualDisconnect: it always
            // reports failure and reconnects.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iLoginResult.loginFail("链接异常");
                }
            });
            connect(account, password, iLoginResult);
        }

        @Override
        public void reconnectionSuccessful() {
            // The remaining callbacks only log; reconnection is driven by connect() from the two
            // close handlers above.
            Log.d("XMPPConnection", "重新连接成功");
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.d("XMPPConnection", "在" + seconds + "秒后重连");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.d("XMPPConnection", "重连失败");
        }
    }

    /**
     * authenticated() calls this once, guarded by packetListenerAdded; a second call would add
     * another listener and post each message twice.
     */
    public void addListener(XMPPConnection conn) {
        PacketListener listener = new PacketListener() {
            @Override
            public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
                // Only Message stanzas with a non-null body are forwarded, so presence, IQ and
                // body-less messages are dropped here.
                if (stanza instanceof Message) {
                    Message message = (Message) stanza;
                    System.out.println(message);
                    if (message.getBody() != null) {
                        // ChatService.onEventMainThread receives this event on the main thread and
                        // persists it.
                        EventBus.getDefault().post(message);
                    }
                }
            }
        };

        PacketFilter filter = new PacketFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                // Accepts every stanza; all filtering happens inside the listener above.
                return true;
            }
        };
        //异步线程每个消息包都进行监听
        conn.addAsyncPacketListener(listener, filter);
    }
}
