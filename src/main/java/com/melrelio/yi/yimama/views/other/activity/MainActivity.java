/*
 * Main tabbed screen: four fragments sit in a NoScorllViewPager, and a bottom bar marks the
 * selected tab with icons and text colours; a separate bottom pop-up offers two actions. While a
 * token is stored, a background thread posts a heartbeat request every 30 seconds onto the main
 * thread. The loop stops when a heartbeat reply carries a non-matching result code or the activity
 * is destroyed. Results from child activities are routed by request code, either to the record
 * fragment or back into the login-then-photo flow. String events from EventBus switch tabs from
 * elsewhere in the app.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.HeartBeatReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.chat.service.ChatService;
import com.melrelio.yi.yimama.views.home.activity.ClassifyActivity1_;
import com.melrelio.yi.yimama.views.home.activity.PhotoRequestActivity_;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerFragmentAdapter;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_0_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_3_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.widget.NoScorllViewPager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult: onActivityResult forwards the first five to the
     * record fragment at pager position 1 and handles LTDZ_OPR and TOKEN_DISMISS itself.
     */
    public final static int ZANCLICK = 100;
    public final static int CAICLICK = 101;
    public final static int FABIAO = 102;
    public final static int RECORD_CHAT_BACK = 103;
    public final static int RANK = 104;
    public final static int LTDZ_OPR = 112;
    public final static int TOKEN_DISMISS = 600;
    public final static int HAND_DISMISS = 601;
    @ViewById
    NoScorllViewPager viewPager_main;
    @ViewById
    TextView textView_main_0, textView_main_2, textView_main_3, textView_main_4;
    @ViewById
    ImageView imageView_main_0, imageView_main_2, imageView_main_3, imageView_main_4;
    /**
     * Unselected and selected icon ids, indexed by tab position; initTab reads indices 0 to 3.
     */
    private int[] iconUp;
    private int[] iconDown;
    /**
     * Bottom bar views in tab order, matching fragment positions 0 to 3.
     */
    private TextView textViews[];
    private ImageView imageViews[];


    private ViewPagerFragmentAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Checked by the heartbeat thread before each 30-second sleep, so clearing it still allows one
     * more heartbeat if the thread is mid-sleep.
     */
    private boolean isLoop = true;
    /**
     * Set by the first back press and cleared 2 seconds later; a second press inside that window
     * finishes the activity.
     */
    private boolean isExit = false;
    /*发送心跳给服务器*/
    private Handler handler;

    @AfterViews
    void init() {
        // Registers for String events delivered to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        iconUp = new int[]{R.mipmap.store_default, R.mipmap.notes_default, R.mipmap.shopcar_default,
                R.mipmap.my_default, R.mipmap.design_default};
        iconDown = new int[]{R.mipmap.store, R.mipmap.notes, R.mipmap.shopping, R.mipmap.my, R.mipmap.design};
        imageViews = new ImageView[]{imageView_main_0, imageView_main_2, imageView_main_3, imageView_main_4};
        textViews = new TextView[]{textView_main_0, textView_main_2, textView_main_3, textView_main_4};

        // The order fixes the tab positions; onActivityResult casts position 1 to Fragment_Record,
        // so that fragment must stay at index 1.
        fragments.add(Fragment_0_.builder().build());
        fragments.add(Fragment_Record_.builder().labelId("0").build());
        fragments.add(Fragment_3_.builder().build());
        fragments.add(MyCenterFragment_.builder().build());

        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 3 with four pages keeps every fragment alive once created, so switching tabs
        // does not recreate them.
        viewPager_main.setOffscreenPageLimit(3);
        viewPager_main.setAdapter(viewPagerAdapter);
        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no stored token the flag is false, so the heartbeat thread exits at its first check
        // without sending anything.
        if (SPUtils.getParam(this, "token", "").toString().equals("") || SPUtils.getParam(this, "token", "").toString() == null) {
            isLoop = false;
        } else {
            isLoop = true;
        }
        initTab(0, false);

        // The handler is created on the UI thread, so the Runnable posted from the background
        // thread runs Getheartbeat on the main thread.
        handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                    // The sleep comes before each send, so the first heartbeat goes out about 30
                    // seconds after startup.
                    SystemClock.sleep(30000);
                    handler.sendEmptyMessage(0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Getheartbeat();
                        }
                    });
                }
            }
        }).start();

        Log.LOG = true;
    }

    /**
     * 心跳
     */
    private void Getheartbeat() {
        // Sends the stored token with the same header fields as other requests; onOkResponse
        // checks the reply.
        HeartBeatReq request = new HeartBeatReq();
        HeartBeatReq.DataEntity dataEntity = new HeartBeatReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("heartbeat");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Concatenating with an empty string turns the stored value, whatever its type, into a
        // String.
        dataEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/heartbeat", request, BaseResponse.class, this);

    }

    /**
     * Views layout_main_0, _2, _3 and _4 map to pager positions 0 to 3, while layout_main_5 opens
     * the action pop-up instead of a tab.
     */
    @Click({R.id.layout_main_0, R.id.layout_main_2, R.id.layout_main_3, R.id.layout_main_4, R.id.layout_main_5})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layout_main_0:
                initTab(0, true);
                break;
            case R.id.layout_main_2:
                initTab(1, true);
                break;
            case R.id.layout_main_3:
                initTab(2, true);
                break;
            case R.id.layout_main_4:
                initTab(3, true);
                break;

            case R.id.layout_main_5: {
                showPopwindow();
            }

            break;
        }

    }


    /**
     * Resets all four tabs to the unselected icon and grey text, then highlights the chosen index,
     * which must be 0 to 3 or the arrays throw. An already added fragment gets an extra onResume
     * call each time its tab is selected.
     */
    public void initTab(int index, boolean isAnim) {

        for (int i = 0; i < 4; i++) {
            imageViews[i].setImageResource(iconUp[i]);
            textViews[i].setTextColor(getResources().getColor(R.color._999999));
        }
        if (fragments.get(index).isAdded()) {
            fragments.get(index).onResume();
        }
        imageViews[index].setImageResource(iconDown[index]);
        textViews[index].setTextColor(getResources().getColor(R.color.title_bar));
        viewPager_main.setCurrentItem(index, isAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop the heartbeat thread
        isLoop = false;
        Intent intent = new Intent(this, ChatService.class);
        startService(intent);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/heartbeat": {
                // Any result code other than the one compared here stops further heartbeats.
                if (!"00000".equals(responseObject.getResultCode())) {
                    isLoop = false;
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This cast relies on position 1 holding the Fragment_Record built in init.
        Fragment_Record fragment_record = (Fragment_Record) fragments.get(1);
        switch (requestCode) {
            case ZANCLICK:
            case CAICLICK:
            case FABIAO:
            case RECORD_CHAT_BACK:
            case RANK: {
                // Switches the pager to the record page and passes the result on unchanged to that
                // fragment.
                viewPager_main.setCurrentItem(1);
                fragment_record.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case LTDZ_OPR: {
                // The login screen returns the resultcode it was started with; "ltdz" is the tag
                // set in animaBtn, so a successful login goes straight on to
                // PhotoRequestActivity_.
                if (resultCode == RESULT_OK) {
                    String resultcode = data.getExtras().getString("resultcode");
                    if (resultcode != null && !resultcode.equals("")) {
                        if (resultcode.equals("ltdz")) {
                            PhotoRequestActivity_
                                    .intent(MainActivity.this)
                                    .start();
                        }
                    }

                }
                break;
            }
            case TOKEN_DISMISS: {
                if (resultCode == RESULT_OK) {
                    String resultcode = data.getExtras().getString("resultcode");
                    if (resultcode != null && !resultcode.equals("")) {
                        // On a "tokendismiss" result the activity restarts itself, so a fresh init
                        // reads the token again and starts a new heartbeat thread.
                        if (resultcode.equals("tokendismiss")) {
                            isLoop = true;
                            MainActivity_.intent(MainActivity.this).start();
                            finish();
                        }
                    }

                }
                break;
            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Only the first key-down of a held back key counts, so holding the key cannot trigger the
        // double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                isExit = true;
                ToastUtils.ToastMakeText(this, "再按一次,退出应用");

                // Runs on the UI thread 2000 ms later; a press after that starts a new window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;

                    }
                }, 2000);
            }

        } else {
            // Other keys keep the default handling.
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    /**
     * Shows the pop-up at full width and content height at the bottom of the screen and wires
     * three clicks: tapping the backdrop dismisses it, and each button starts its animation and
     * dismisses right away. The button's follow-up action waits for the animation to end, inside
     * animaBtn.
     */
    private void showPopwindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.activity_design_pop, null);

        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values.
        final PopupWindow window = new PopupWindow(view, -1, -2);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 点击外部隐藏pop
        // 设置背景　不设背景点击事件不生效
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        //　添加动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //从底部弹出
        window.showAtLocation((View) findViewById(R.id.layout_main_bottom), Gravity.BOTTOM, 0, 0);

        RelativeLayout rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        final ImageView btn_kydz = (ImageView) view.findViewById(R.id.btn_kydz);
        final ImageView btn_ltdz = (ImageView) view.findViewById(R.id.btn_ltdz);

        rl_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        btn_kydz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animaBtn(v);
                window.dismiss();

            }
        });
        btn_ltdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animaBtn(v);
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");

            }
        });
    }


    /**
     * Scales v to twice its size while fading it out, then sets scale and alpha back to 1 so the
     * view looks normal when shown again, and only then runs cs.
     */
    private void animateClickView(final View v, final ClickAnimation cs) {
        ViewPropertyAnimator.animate(v)
                .scaleX(2)
                .scaleY(2)
                .alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewHelper.setScaleX(v, 1);
                ViewHelper.setScaleY(v, 1);
                ViewHelper.setAlpha(v, 1);

                if (cs != null) {
                    cs.onClick(v);
                }

                super.onAnimationEnd(animation);
            }

        }).start();
    }

    public void animaBtn(View v) {
        // Picks the follow-up action from the clicked view's id once the animation ends.
        animateClickView(v, new ClickAnimation() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_kydz:
                        ClassifyActivity1_
                                .intent(MainActivity.this)
                                .start();
                        break;
                    case R.id.btn_ltdz: {

                        // Without a stored token the login screen opens for a result tagged
                        // "ltdz", so onActivityResult under LTDZ_OPR can go on to
                        // PhotoRequestActivity_ after login.
                        if (SPUtils.getParam(MainActivity.this, "token", "") == null || SPUtils.getParam(MainActivity.this, "token", "").equals("")) {
                            Intent intent = new Intent(MainActivity.this, LoginForPicActivity_.class);//ltdz
                            intent.putExtra("resultcode", "ltdz");
                            startActivityForResult(intent, LTDZ_OPR);
                        } else {
                            PhotoRequestActivity_
                                    .intent(MainActivity.this)
                                    .start();
                        }
                    }
                    break;
                }
            }
        });

    }


    /**
     * Callback that animateClickView runs after its animation finishes.
     */
    public interface ClickAnimation {
        public void onClick(View v);
    }

    /**
     * EventBus delivers String events here on the main thread; only "sendState", "paySuccess" and
     * "fragment_cart" change the tab, and other strings such as "refresh" are ignored.
     */
    public void onEventMainThread(String status) {

        if (status.equals("sendState")) {
            viewPager_main.setCurrentItem(1, true);
            initTab(1, true);
        } else if (status.equals("paySuccess")) {
            initTab(0, true);
            viewPager_main.setCurrentItem(0);
        } else if(status.equals("fragment_cart")) {
            initTab(2, true);
            viewPager_main.setCurrentItem(2);
        }
    }
}
