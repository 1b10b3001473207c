/*
 * Runs a one-to-one chat screen. It reads the peer id and optional reference extras from the
 * intent and drops the "@im.chat.example" suffix from the peer id. It then loads that peer's
 * stored messages through DbUtil and, depending on the extras, may send one automatic reference or
 * picture message. Each outgoing message is built as a Smack Message, saved as a ChatMsg with
 * sendStatus 0 and handed to the Chat singleton, whose callbacks append it to chatList. Incoming
 * messages arrive through EventBus in onEventMainThread. The emoji panel and the "more" panel are
 * toggled against the soft keyboard so that at most one of them is normally visible.
 */
package com.melrelio.yi.yimama.views.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.utils.IHttpUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.chat.adapter.ChatAdapter;
import com.melrelio.yi.yimama.views.chat.adapter.FaceAdapter;
import com.melrelio.yi.yimama.views.chat.adapter.FacePageAdeapter;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.ExIcon;
import com.melrelio.yi.yimama.views.chat.callback.ISendMsgResult;
import com.melrelio.yi.yimama.views.chat.core.Chat;
import com.melrelio.yi.yimama.views.chat.utils.DbUtil;
import com.melrelio.yi.yimama.views.chat.utils.XmlParser;
import com.melrelio.yi.yimama.views.chat.widget.MsgListView;
import com.melrelio.yi.yimama.views.emoji.CirclePageIndicator;
import com.melrelio.yi.yimama.views.emoji.EmojiKeyboard;
import com.melrelio.yi.yimama.views.other.BasicApplication;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.photo.PhotoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class ChatActivity extends BaseActivity implements View.OnTouchListener,
        View.OnClickListener, MsgListView.IXListViewListener {
    // 传递聊天对象的JID
    public static final String INTENT_EXTRA_USERNAME = ChatActivity.class.getName() + ".username";
    public static final String TO_CHAT_ICON_URL = "icon_url";
    /**
     * 表情、图片、视频、文件页
     */
    private EmojiKeyboard mFaceRoot;
    /**
     * 编辑框
     */
    private EditText mChatEditText;
    /**
     * 消息输入法
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Captured once in initView; the back-key handler reads its softInputMode to decide whether to
     * consume the key.
     */
    private WindowManager.LayoutParams mWindowNanagerParams;
    /**
     * Index of the emoji page last selected; getGridView multiplies it by BasicApplication.NUM to
     * turn a cell position into an index into the face map.
     */
    private int mCurrentPage = 0;// 目前的页数
    /**
     * Face map keys copied in iteration order; getGridView relies on position k here matching
     * position k of the map's values array.
     */
    private List<String> mFaceMapKeys;

    // 发送消息按钮
    private Button mSendMsgBtn;

    // 显示消息聊天的窗口
    private MsgListView mMsgListView;

    // 标题
    private TextView mTitleNameView;

    // 单聊对象
    private String mWithJabberID = null;

    // 表情按钮
    private ImageButton mFaceSwitchBtn;

    /**
     * Rebuilt by every initView call; setChatWindowAdapter's callback and the send and receive
     * handlers all push data into whichever instance is current.
     */
    private ChatAdapter adapter;

    private ImageButton moreBtn;

    private View more_layout;

    private List<PhotoModel> photos = new ArrayList<PhotoModel>();
    private String imgPath;

    /**
     * Shared list of shown messages: replaced by the DB result, then appended to by send callbacks
     * and incoming events before each adapter.setData call.
     */
    private List<ChatMsg> chatList = new ArrayList<>();

    /**
     * When both refType and refId are non-empty, loading the history triggers one automatic
     * reference message.
     */
    private String refType = "";

    private String refId = "";

    private String dataSubject;


    private ViewPager mFaceViewPager;

    /**
     * Used only when no reference pair is given: a non-empty value is sent once as an image-style
     * message after the history loads.
     */
    private String designPic = "";
    private String cfContent = "";
    /**
     * Upper bound passed to the multi-select gallery picker.
     */
    public static final int MAX_PHOTO = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        refType = getIntent().getStringExtra("refType");
        refId = getIntent().getStringExtra("refId");
        designPic = getIntent().getStringExtra("designPic");
        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // is guarded here and again in onNewIntent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWithJabberID = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
        dataSubject = getIntent().getStringExtra("dataSubject");
        cfContent = getIntent().getStringExtra("cfContent");
        if(mWithJabberID !=null && !"".equals(mWithJabberID)){
            if(mWithJabberID.contains("@im.chat.example")) {
                mWithJabberID = mWithJabberID.replace("@im.chat.example","");
            }
            initData();
            initView();
            setChatWindowAdapter();
        }else{
            ToastUtils.ToastMakeText(this,"未找到聊天对象");
            finish();
        }
    }

    /**
     * The peer name, refType, refId, designPic, dataSubject and cfContent are all read again from
     * the new intent before the window is rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent rebuilds the window: initView makes a new adapter and listeners, and
        // setChatWindowAdapter reloads history and may auto-send again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWithJabberID = intent.getStringExtra(INTENT_EXTRA_USERNAME);
        refType = intent.getStringExtra("refType");
        refId = intent.getStringExtra("refId");
        designPic = intent.getStringExtra("designPic");
        dataSubject = intent.getStringExtra("dataSubject");
        cfContent = intent.getStringExtra("cfContent");
        if(mWithJabberID !=null && !"".equals(mWithJabberID)){
            if(mWithJabberID.contains("@im.chat.example")) {
                mWithJabberID = mWithJabberID.replace("@im.chat.example","");
            }
            initData();
            initView();
            setChatWindowAdapter();
        }else{
            ToastUtils.ToastMakeText(this,"未找到聊天对象");
            finish();
        }
    }

    /**
     * Snapshots the face map's keys into a list so emoji cells can be looked up by index.
     */
    private void initData(){
        Set<String> keys = BasicApplication.getFaceMap().keySet();
        mFaceMapKeys = new ArrayList<String>();
        mFaceMapKeys.addAll(keys);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mWindowNanagerParams = getWindow().getAttributes();

        mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
        mMsgListView.setOnTouchListener(this);
        mMsgListView.setPullLoadEnable(false);
        mMsgListView.setXListViewListener(this);

        mSendMsgBtn = (Button) findViewById(R.id.send);
        mFaceSwitchBtn = (ImageButton) findViewById(R.id.face_switch_btn);
        moreBtn = (ImageButton) findViewById(R.id.more);
        mChatEditText = (EditText) findViewById(R.id.input);
        mFaceRoot = (EmojiKeyboard) findViewById(R.id.face_ll);
        more_layout = findViewById(R.id.more_layout);

        mTitleNameView = (TextView) findViewById(R.id.title_text);
        // The title shows dataSubject when it is non-empty; otherwise it shows the stripped peer
        // id, e.g. "alice".
        if(dataSubject != null && !dataSubject.equals("")){
            mTitleNameView.setText(dataSubject);
        }else {
            mTitleNameView.setText(mWithJabberID);
        }

        adapter = new ChatAdapter(this,new ArrayList<ChatMsg>());

        mMsgListView.setAdapter(adapter);

        findViewById(R.id.pic2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-select picker with request code 1, allowing up to MAX_PHOTO
                // images. Each chosen photo is uploaded separately and becomes its own message
                // once its upload callback runs, so messages follow callback order.
                GalleryFinal.openGalleryMuti(1, MAX_PHOTO, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        for (final PhotoInfo photoInfo : resultList) {
                            UploadImgUtil.getInstance().uploadImg(ChatActivity.this, photoInfo.getPhotoPath(), new IHttpUtil() {
                                @Override
                                public void callBackResult(FileBean fileBean) {
                                    sendMessageIfNotNull("yimama@"+"http://res.chat.example/media/" + fileBean.getFilePath());
                                }
                            });
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });
        findViewById(R.id.camera2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture uses request code 2, then takes the same upload-then-send path as
                // the gallery branch.
                GalleryFinal.openCamera(2, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        for (final PhotoInfo photoInfo : resultList) {
                            UploadImgUtil.getInstance().uploadImg(ChatActivity.this, photoInfo.getPhotoPath(), new IHttpUtil() {
                                @Override
                                public void callBackResult(FileBean fileBean) {
                                    sendMessageIfNotNull("yimama@"+"http://res.chat.example/media/" + fileBean.getFilePath());
                                }
                            });
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mFaceRoot.setEventListener(new EmojiKeyboard.EventListener() {
            @Override
            public void onEmojiSelected(String res) {
                // 回填到输入框中
                EmojiKeyboard.input(mChatEditText, res);
            }

            @Override
            public void onBackspace() {
                // 删除输入框中的emoji
                EmojiKeyboard.backspace(mChatEditText);
            }
        });
        mChatEditText.setOnTouchListener(this);
        // The back key is consumed only when the recorded soft-input state is visible or a bottom
        // panel is shown. In that case just the panels are hidden. Otherwise, returning false lets
        // the activity handle back normally.
        mChatEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 点击回退按钮
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 隐藏底部面板
                    if (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE ||
                            isBottomShow()) {
                        hideBottom();
                        return true;
                    }
                }
                return false;
            }
        });

        mChatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled only while the field holds at least one character;
                // sendMessageIfNotNull disables it again after sending.
                if (s.length() > 0) {
                    mSendMsgBtn.setEnabled(true);
                } else {
                    mSendMsgBtn.setEnabled(false);
                }
            }
        });
        mFaceSwitchBtn.setOnClickListener(this);
        mSendMsgBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }

    /**
     * Loads every stored message for the peer asynchronously through the callback. The callback
     * then scrolls to the last row and may send one automatic message, with the reference pair
     * taking priority over designPic.
     */
    private void setChatWindowAdapter() {
        DbUtil db = new DbUtil();
        db.selectChatMsgByJid(mWithJabberID, new DbUtil.SelectCallback() {
            @Override
            public void callback(List<ChatMsg> result) {

                // The DB result list itself becomes chatList, so later appends go into the same
                // list the adapter was given.
                chatList = result;
                adapter.setData(result);
                // An empty history gives getCount() - 1 = -1 here.
                mMsgListView.setSelection(adapter.getCount()-1);
                if(refType !=null && !refType.equals("") && refId !=null && !refId.equals("")) {
                    // This message carries the crowdfunding name plus a ref extension built from
                    // refType and refId, e.g. cfContent "Stroller" gives body "众筹名称:Stroller".
                    preSendMessageIfNotNull("众筹名称:" + cfContent, refType, refId);
                }else if(designPic !=null && !designPic.equals("")){
                    sendMessageIfNotNull("yimama@"+designPic);
                }
            }
        });
    }

    /**
     * No older messages are fetched here; the pull indicator is only dismissed.
     */
    @Override
    public void onRefresh() {
        // 消息上拉刷新

        mMsgListView.stopRefresh();
    }

    /**
     * Left empty because pull-to-load-more is turned off in initView.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With neither panel open, the keyboard is asked to hide and the thread pauses 80 ms
            // before the more panel appears. If more is already open, it closes and the keyboard
            // is requested. If the emoji panel is open, it is swapped for the more panel.
            case R.id.more:
                if (!isBottomShow()) {

                    // 隐藏键盘、显示更多面板
                    mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    more_layout.setVisibility(View.VISIBLE);
                } else {
                    if (more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                        mInputMethodManager.showSoftInput(mChatEditText, 0);
                    }
                    if (mFaceRoot.getVisibility() == View.VISIBLE) {
                        mFaceRoot.setVisibility(View.GONE);
                        more_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Mirrors the R.id.more case with the roles of the two panels exchanged.
            case R.id.face_switch_btn:
                if (!isBottomShow()) {
                    // 点击表情按钮
                    // 隐藏键盘、显示表情条
                    mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mFaceRoot.setVisibility(View.VISIBLE);
                } else {
                    if (mFaceRoot.getVisibility() == View.VISIBLE) {
                        mFaceRoot.setVisibility(View.GONE);
                        mInputMethodManager.showSoftInput(mChatEditText, 0);
                    }
                    if (more_layout.getVisibility() == View.VISIBLE) {
                        more_layout.setVisibility(View.GONE);
                        mFaceRoot.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.send:
                // The field text is sent exactly as typed; only a completely empty string is
                // rejected.
                sendMessageIfNotNull(mChatEditText.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * 发送文字消息
     */
    private void sendMessageIfNotNull(final String msgText) {
        // Only the exact empty string is refused; whitespace-only text is sent.
        if (msgText.equals("")) {
            ToastUtils.ToastMakeText(this,"不能发送空白消息");
            return;
        }
        Message msg = new Message();

        msg.setSubject(SPUtils.getParam(this,"userNick","").toString());
        msg.setBody(msgText);
        msg.setType(Message.Type.chat);
        msg.setFrom(SPUtils.getParam(this,"userName","").toString() + "@im.chat.example");
        msg.setTo(mWithJabberID+ "@im.chat.example");
        ExIcon exIcon = new ExIcon();
        exIcon.setUrl(SPUtils.getParam(this,"headerImg","").toString());

        msg.addExtension(exIcon);
        final ChatMsg chatMsg = new ChatMsg();
        chatMsg.msgId = UUID.randomUUID().toString();
        chatMsg.headerImg = exIcon.getUrl();
        chatMsg.msg = msg.getBody();
        chatMsg.fromJid = SPUtils.getParam(this,"userName","").toString() + "@im.chat.example";
        chatMsg.toJid = mWithJabberID+ "@im.chat.example";
        chatMsg.date = System.currentTimeMillis();
        chatMsg.status = 1;	//0 接收，1发送
        chatMsg.sendStatus = 0;
        // The row is stored with sendStatus 0 before sending, so it stays in the DB even if the
        // send fails. The callbacks find it again by its random msgId.
        chatMsg.save();
        // The message is not added to chatList here; it appears only when sendSuc or sendFail
        // runs.
        Chat.getInstance(this).sendMessage(mWithJabberID,chatMsg.msgId,msg, new ISendMsgResult() {
            @Override
            public void sendSuc(String msgId , Message msg) {
                //刷新列表
                new Update(ChatMsg.class).set("sendStatus = ?", 1).where("msgId = ?", msgId).execute();
                ChatMsg chatMsg = new Select().from(ChatMsg.class).where("msgId = ?", msgId).executeSingle();
                chatList.add(chatMsg);
                adapter.setData(chatList);
            }

            @Override
            public void sendFail(String msgId,Message msg, String errorMsg) {
                ToastUtils.ToastMakeText(ChatActivity.this,"发送失败");
                // On failure, the row is still appended, with sendStatus left at 0, after a toast.
                ChatMsg chatMsg = new Select().from(ChatMsg.class).where("msgId = ?", msgId).executeSingle();
                chatList.add(chatMsg);
                adapter.setData(chatList);
            }
        });

        // The input is cleared and the keyboard hidden at once, without waiting for the send
        // result.
        mChatEditText.setText("");
        mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
        mSendMsgBtn.setEnabled(false);
    }

    /**
     * Same flow as sendMessageIfNotNull, plus a "ref" extension and the refType/referId columns on
     * the saved row.
     */
    private void preSendMessageIfNotNull(final String msgText,final String refType,final String refId) {
        if (msgText.equals("")) {
            ToastUtils.ToastMakeText(this,"不能发送空白消息");
            return;
        }
        Message msg = new Message();
        msg.setSubject(SPUtils.getParam(this,"userNick","").toString());
        msg.setBody(msgText);
        msg.setType(Message.Type.chat);
        msg.setFrom(SPUtils.getParam(this,"userName","").toString() + "@im.chat.example");
        msg.setTo(mWithJabberID+ "@im.chat.example");

        // The extension element is named "ref" in the given namespace; the reference id is written
        // under the key "referId", not "refId".
        DefaultPacketExtension ele = new DefaultPacketExtension("ref", "http://im.chat.example/ext/message");
        ele.setValue("refType",refType);
        ele.setValue("referId",refId);
        msg.addExtension(ele);

        ExIcon exIcon = new ExIcon();
        exIcon.setUrl(SPUtils.getParam(this,"headerImg","").toString());
        msg.addExtension(exIcon);
        final ChatMsg chatMsg = new ChatMsg();
        chatMsg.msgId = UUID.randomUUID().toString();
        chatMsg.headerImg = exIcon.getUrl();
        chatMsg.msg = msg.getBody();
        chatMsg.fromJid = SPUtils.getParam(this,"userName","").toString() + "@im.chat.example";
        chatMsg.toJid = mWithJabberID+ "@im.chat.example";
        chatMsg.date = System.currentTimeMillis();
        chatMsg.status = 1;	//0 接收，1发送
        chatMsg.sendStatus = 0;
        chatMsg.refType = refType;
        chatMsg.referId = ""+refId;
        chatMsg.save();
        Chat.getInstance(this).sendMessage(mWithJabberID,chatMsg.msgId,msg, new ISendMsgResult() {
            @Override
            public void sendSuc(String msgId , Message msg) {
                //刷新列表
                new Update(ChatMsg.class).set("sendStatus = ?", 1).where("msgId = ?", msgId).execute();
                ChatMsg chatMsg = new Select().from(ChatMsg.class).where("msgId = ?", msgId).executeSingle();
                chatList.add(chatMsg);
                adapter.setData(chatList);
            }

            @Override
            public void sendFail(String msgId,Message msg, String errorMsg) {
                ToastUtils.ToastMakeText(ChatActivity.this,"发送失败");
                ChatMsg chatMsg = new Select().from(ChatMsg.class).where("msgId = ?", msgId).executeSingle();
                chatList.add(chatMsg);
                adapter.setData(chatList);
            }
        });
        mChatEditText.setText("");
        mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
        mSendMsgBtn.setEnabled(false);
    }

    /**
     * Builds a ChatMsg for an incoming message with status 0 (received) and sendStatus 1. The
     * local user goes in fromJid and the sender's bare JID in toJid. The object is appended to the
     * list without save() in this method.
     */
    public void onEventMainThread(Message message) {
        Log.e("onEventMainThread","消息回掉-更新UI");
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.subject = String.valueOf(message.getSubject());
        chatMsg.msgId = UUID.randomUUID().toString();
        Collection<PacketExtension> extensions = message.getExtensions();
        List<PacketExtension> exIcons;
        // Each extension is re-parsed from its XML. The break leaves only the inner loop, so a
        // later extension holding an ExIcon overwrites an earlier header URL.
        for(PacketExtension extension:extensions){
            exIcons = XmlParser.parser(extension.toXML().toString());
            for(PacketExtension ex:exIcons){
                if(ex instanceof ExIcon){
                    ExIcon exIcon = (ExIcon)ex;
                    chatMsg.headerImg = exIcon.getUrl();
                    break;
                }
            }
        }
        chatMsg.msg = message.getBody();
        chatMsg.fromJid = SPUtils.getParam(this,"userName","").toString() + "@im.chat.example";
        chatMsg.toJid = message.getFrom().substring(0,message.getFrom().indexOf("/"));
        chatMsg.date = System.currentTimeMillis();
        chatMsg.sendStatus = 1;
        chatMsg.status = 0;
        Log.e("toJid = ",chatMsg.toJid);
        // Only messages whose bare sender JID equals the current peer's JID reach this
        // window's list. Other chats are ignored here.
        if(chatMsg.toJid.equals(mWithJabberID + "@" + Chat.serverAddress)){//当前窗口数据
            chatList.add(chatMsg);
            adapter.setData(chatList);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false below means the touch is still delivered normally. Touching the list
        // hides the keyboard and both panels, and touching the input shows the keyboard and hides
        // both panels.
        switch (v.getId()) {
            case R.id.msg_listView:
                mInputMethodManager.hideSoftInputFromWindow(this.mChatEditText.getWindowToken(), 0);
                hideBottom();
                break;

            case R.id.input:
                mInputMethodManager.showSoftInput(mChatEditText, 0);
                hideBottom();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 显示表情键盘
     */
    @SuppressWarnings("deprecation")
    private void initFacePage() {
        List<View> lv = new ArrayList<View>();
        for (int i = 0; i < 6; i++) {
            lv.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);

        // viewpage的下部显示小圆点区域
        CirclePageIndicator indicator = (CirclePageIndicator) this
                .findViewById(R.id.indicator);
        indicator.setViewPager(mFaceViewPager);

        adapter.notifyDataSetChanged();

        mFaceRoot.setVisibility(View.GONE);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                mCurrentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Each page is a seven-column grid fed by FaceAdapter for page i. Drag gestures inside the
     * grid are swallowed so that the pager handles swipes.
     */
    private GridView getGridView(int i) {
        GridView gv = new GridView(this);
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);

        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdapter(this, i));

        // 给每一个表情图片添加点击事件
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Position NUM on each page is the delete cell. The face branch is taken when the
                // character just before the cursor is a ']'. Example: "hi[smile]" with the cursor
                // at 9 gives i = 2, so "[smile]" is removed and "hi" is left.
                if (arg2 == BasicApplication.NUM) { // 删除键
                    int selectionStart = mChatEditText.getSelectionStart();// 获取光标的位置
                    String body = mChatEditText.getText().toString();
                    if (selectionStart > 0) {
                        String tempStr = body.substring(selectionStart - 1, selectionStart);// 截取光标前的字符串
                        if ("]".equals(tempStr)) {
                            int i = body.lastIndexOf("[", selectionStart - 1);// 获取最后一个表情的位置
                            int j = selectionStart;// 光标的位置

                            mChatEditText.getText().delete(i, j);// 删除最后一个表情
                        } else {
                            mChatEditText.getText().delete(selectionStart - 1,
                                    selectionStart);// 若不是表情删除一个字符
                        }
                    }
                } else {
                    // Example: on page 1, cell 3 gives count = NUM + 3. The value at that index of
                    // the map's values array must be the drawable for the key at the same index of
                    // mFaceMapKeys, which holds only if the map is unchanged since initData.
                    int count = mCurrentPage * BasicApplication.NUM + arg2;// 计算真实的位置
                    Bitmap bitmap = null;

                    int result = (int)BasicApplication.getFaceMap().values().toArray()[count];

                    bitmap = BitmapFactory.decodeResource(getResources(), result);
                    if(bitmap != null) {
                        int rawHeigh = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        // Any decoded face is scaled to 40x40 with separate factors, e.g. an 80x60
                        // bitmap gets widthScale 0.5 and heightScale 40/60 ≈ 0.667.
                        int newHeight = 40;
                        int newWidth = 40;

                        float heightScale = ((float) newHeight) / rawHeigh;
                        float widthScale = ((float) newWidth) / rawWidth;

                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                                rawHeigh, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(ChatActivity.this, newBitmap);
                        String emojiStr = mFaceMapKeys.get(count);
                        SpannableString spannableString = new SpannableString(emojiStr);
                        // The image covers the text from '[' through ']', e.g. "[smile]" spans 0
                        // to 7. The key text stays in the field, so sending transmits the
                        // bracketed code.
                        spannableString.setSpan(imageSpan, emojiStr.indexOf('['),
                                emojiStr.indexOf(']') + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // A decoded face is appended at the end of the text regardless of the
                        // cursor position.
                        mChatEditText.append(spannableString);
                    }else{
                        // If no bitmap decodes, the key text is inserted at the cursor instead and
                        // the cursor is moved past it. Example: "ab|c" with "[smile]" gives
                        // "ab[smile]c" with the cursor at 9.
                        String ori = mChatEditText.getText().toString();
                        int index = mChatEditText.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, mFaceMapKeys.get(count));
                        mChatEditText.setText(stringBuilder.toString());
                        mChatEditText.setSelection(index + mFaceMapKeys.get(count).length());
                    }
                }
            }
        });
        return gv;
    }

    /**
     * 禁止GridView滚动
     *
     * @return
     */
    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the grid from scrolling, while downs and ups still
                // reach it so item clicks work.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }

    /**
     * 底部按钮是否展示
     */
    private boolean isBottomShow() {
        // True when either the emoji keyboard or the more panel is visible; the back-key, click
        // and touch handlers branch on it.
        return (mFaceRoot.getVisibility() == View.VISIBLE ||
        		more_layout.getVisibility() == View.VISIBLE);
    }

    /**
     * 隐藏底部view
     */
    private void hideBottom() {
        // Hides both panels unconditionally; the keyboard is left as it is.
        mFaceRoot.setVisibility(View.GONE);
        more_layout.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 replaces photos with the serialized "photos" list from the result extras,
        // and request code 2 replaces it with one PhotoModel built from imgPath.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null && data.getExtras() != null) {
                photos.clear();
                photos.addAll((List<PhotoModel>) data.getExtras().getSerializable("photos"));
                if (photos == null || photos.isEmpty()) {
                    Toast.makeText(this, "未选中照片", Toast.LENGTH_SHORT).show();
                }
            }

            // 拍照
            if (requestCode == 2) {
                photos.clear();
                PhotoModel photo = new PhotoModel(imgPath);
                photos.add(photo);
            }
            if (photos.size() != 0) {
                for (PhotoModel model : photos) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register calls so this activity stops receiving Message events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
