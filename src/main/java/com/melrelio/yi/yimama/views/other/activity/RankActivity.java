/*
 * Shows a ranking screen with a day and a week leaderboard, the signed-in user's profile summary
 * and the rules text for the chosen board. onCreate binds the views, then initView starts three
 * requests: the day list, the profile and the day rules. Each request posts through OkHttpUtils
 * with this activity as the callback, and onOkResponse switches on the response path to fill the
 * matching views. The isDay flag, toggled by the two tab buttons, decides which list a
 * pull-to-refresh reloads, and it makes onOkResponse ignore list responses for the tab that is not
 * shown. Scrolling fades a background image in as the list rises toward the top bar.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.MamaInfoReq;
import com.melrelio.yi.yimama.model.request.RankNoticeReq;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.model.response.RankDayRes;
import com.melrelio.yi.yimama.model.response.RankNoticeRes;
import com.melrelio.yi.yimama.model.response.RankWeekRes;
import com.melrelio.yi.yimama.utils.CircleImageView;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.adpater.RankDayListAdapter;
import com.melrelio.yi.yimama.views.other.adpater.RankWeekListAdapter;
import com.melrelio.yi.yimama.views.widget.ListViewInScrollView;
import com.melrelio.yi.yimama.views.widget.ObservableScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The activity is its own click listener; onClick handles the back control and both tabs.
 */
public class RankActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_photoWall)
    ImageView iv_photoWall;

    @Bind(R.id.imageView_titlephoto)
    CircleImageView imageView_titlephoto;
    @Bind(R.id.tv_attentionNum)
    TextView tvAttentionNum;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.ll_attention)
    LinearLayout llAttention;
    @Bind(R.id.tv_fansiNum)
    TextView tvFansiNum;
    @Bind(R.id.textView7)
    TextView textView7;
    @Bind(R.id.user_nick_name)
    TextView user_nick_name;
    @Bind(R.id.iv_love)
    ImageView ivLove;
    @Bind(R.id.lv_tv)
    TextView lv_tv;

    @Bind(R.id.rl_mama)
    RelativeLayout rl_mama;

    @Bind(R.id.nick_name)
    TextView nick_name;
    @Bind(R.id.user_xb)
    TextView user_xb;
    @Bind(R.id.user_nl)
    TextView user_nl;

    @Bind(R.id.rl_rl_baby)
    RelativeLayout rl_rl_baby;

    @Bind(R.id.rlayout_community)
    RelativeLayout rlayoutCommunity;

    @Bind(R.id.tv_regular)
    TextView tvRegular;
    @Bind(R.id.rl_photoWall)
    RelativeLayout rlPhotoWall;
    @Bind(R.id.scrollview_ref)
    PullToRefreshScrollView1 scrollviewRef;
    @Bind(R.id.iv_site)
    LinearLayout ivSite;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.imageView_more)
    LinearLayout imageViewMore;
    @Bind(R.id.backPic)
    ImageView backPic;
    @Bind(R.id.gridView)
    ListViewInScrollView gridView;
    @Bind(R.id.relTop)
    RelativeLayout relTop;
    /**
     * Holds the last parsed profile response; it is assigned only in the getMamaInfo case of
     * onOkResponse.
     */
    private MamaInfoRes mamaInfoRes;
    /**
     * Nothing in this class changes pageNum, so it stays 1. Each non-empty list response clears
     * its list before adding, and an empty one shows the empty-data toast rather than the
     * no-more-data toast.
     */
    private int pageNum = 1;
    /**
     * Backing lists for the two adapters. The adapters are built over these same list objects, so
     * the lists are cleared and refilled in place, never reassigned.
     */
    private ArrayList<RankDayRes.DiaryDayStatBean.ScoreListBean> raiseDaylist = new ArrayList<>();
    private ArrayList<RankWeekRes.DiaryWeekStatBean.ScoreListBean> raiseWeeklist = new ArrayList<>();

    /**
     * True while the day tab is selected. The refresh listener and onOkResponse both read it.
     */
    boolean isDay = true;
    private RankDayListAdapter crowdDayListAdapter;
    private RankWeekListAdapter crowdWeekListAdapter;
    private RankDayRes.DiaryDayStatBean diaryDayStat;
    private int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvDay.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        ivSite.setOnClickListener(this);
        iniScrollView();


        // Both adapters are created once. gridView gets one only when a list response arrives, so
        // until then the list has no adapter.
        crowdDayListAdapter = new RankDayListAdapter(this, raiseDaylist);
        crowdWeekListAdapter = new RankWeekListAdapter(this, raiseWeeklist);
        // Only pulling down from the top starts a refresh.
        scrollviewRef.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.setDividerHeight(1);

        // The initial load matches the default day tab: the day ranking plus the day rules (cate
        // "0").
        getListDayinfo();
        getMamaInfo();
        diaryNotice("0");
        statusBarHeight = getStatusBarHeight();
        scrollviewRef.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {


            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A pull reloads whichever board is selected. The matching response case calls
                // onRefreshComplete, which hides the refresh header.
                if (isDay) {
                    backPic.invalidate();
                    getListDayinfo();
                } else {
                    backPic.invalidate();
                    getListWeekinfo();
                }
            }

        });
    }

    private void iniScrollView() {
        // Listens to the inner scroll view, because the pull-to-refresh wrapper itself is not the
        // view that scrolls.
        final ObservableScrollView refreshableView = scrollviewRef.getRefreshableView();
        refreshableView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                backPic.setVisibility(View.VISIBLE);

                // Window coordinates of the list top (y1) and of the top bar (y2); one array is
                // reused for both calls.
                int[] local = new int[2];
                gridView.getLocationInWindow(local);
                int x1 = local[0];

                int y1 = local[1];
                relTop.getLocationInWindow(local);
                int x2 = local[0];
                int y2 = local[1];
                // The first callback records the starting gap between the list top and the top
                // bar's bottom edge as the reference height. Later callbacks compare the current
                // gap against it.
                if (first) {
                    height = y1 - y2 - relTop.getBottom();
                    first = false;
                }
                // Fade the background in as the list scrolls up towards the top bar
                float abs = (height - (y1 - y2 - relTop.getBottom())) * 1.0f / height;
                // With a reference height of 600 and a current gap of 450, abs is (600 - 450) /
                // 600 = 0.25. Scrolling back past the start makes the value negative, so it is
                // clamped to 0. At a gap of 0 the value is 1, and a gap of -60 gives 1.1, which is
                // clamped to 1.
                if (abs > 1) {
                    abs = 1;
                } else if (abs < 0) {
                    abs = 0;
                }
                backPic.setAlpha(abs);
            }
        });
    }

    /**
     * The reference gap and the flag that limits its measurement to the first scroll callback of
     * this activity instance.
     */
    private int height;
    boolean first = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_site:
                finish();
                break;
            // Restyling and reloading happen only when switching tabs. Tapping the already
            // selected tab just sets isDay to the value it already has.
            case R.id.tv_day:
                if (!isDay) {
                    tvDay.setTextColor(Color.WHITE);
                    tvDay.setBackgroundResource(R.drawable.shape_bg_redleft);

                    tvMonth.setTextColor(getResources().getColor(R.color._fc92a4));
                    tvMonth.setBackgroundResource(R.drawable.shape_bg_whiteright);

                    getListDayinfo();
                    diaryNotice("0");
                }
                isDay = true;
                break;
            // Switching to the week tab loads the week list and asks for the rules with cate "1".
            case R.id.tv_month:
                if (isDay) {
                    tvDay.setTextColor(getResources().getColor(R.color._fc92a4));
                    tvDay.setBackgroundResource(R.drawable.shape_bg_whiteleft);

                    tvMonth.setTextColor(Color.WHITE);
                    tvMonth.setBackgroundResource(R.drawable.shape_bg_redright);

                    getListWeekinfo();
                    diaryNotice("1");
                }
                isDay = false;
                break;
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Case labels repeat, character for character and spaces included, the path strings that
        // the request methods below pass to post. Change both together, or the response matches no
        // case and is ignored.
        switch (responseObject.getUrl()) {
            case "api/msg/ myDiaryStatDay":
                dismissLoading();
                // A day response that arrives after the user switched to the week tab is
                // discarded. Because it breaks out before onRefreshComplete, the refresh header is
                // left for the week response to close.
                if (!isDay) {
                    break;
                }
                // The refresh header is completed whatever the result code.
                scrollviewRef.onRefreshComplete();
                // Day success is result code "0", while the week and rules cases test for "20020".
                if ("0".equals(responseObject.getResultCode())) {
                    RankDayRes rankRes = JsonUtil.getObj(responseObject.getData(), RankDayRes.class);
                    diaryDayStat = rankRes.getDiaryDayStat();
                    if (diaryDayStat != null) {
                        List<RankDayRes.DiaryDayStatBean.ScoreListBean> scoreList = diaryDayStat.getScoreList();
                        // Score and xsort fill the two header counters. They are set even when the
                        // score list is empty.
                        tvAttentionNum.setText(diaryDayStat.getScore() + "");
                        tvFansiNum.setText(diaryDayStat.getXsort() + "");

                        if (scoreList != null && scoreList.size() > 0) {
                            if (pageNum == 1) {
                                raiseDaylist.clear();
                            }
                            raiseDaylist.addAll(scoreList);
                            // Setting the adapter again after addAll makes the list redraw with
                            // the new rows.
                            gridView.setAdapter(crowdDayListAdapter);

                        } else {
                            // With pageNum at 1 this branch shows the empty-data toast and still
                            // attaches the adapter, so the list keeps whatever raiseDaylist
                            // already held.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                ToastUtils.ToastMakeText(this, "暂无数据");
                                gridView.setAdapter(crowdDayListAdapter);
                            }
                        }
                    }
                } else {
                    // Any other result code shows the server's message text.
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/msg/ myDiaryStatByWeek":
                dismissLoading();
                // Mirror of the day case: a week response is dropped once the day tab is selected
                // again.
                if (isDay) {
                    break;
                }
                scrollviewRef.onRefreshComplete();
                //成功
                if ("20020".equals(responseObject.getResultCode())) {
                    RankWeekRes rankRes = JsonUtil.getObj(responseObject.getData(), RankWeekRes.class);
                    RankWeekRes.DiaryWeekStatBean diaryWeekStat = rankRes.getDiaryWeekStat();
                    if (diaryWeekStat != null) {
                        List<RankWeekRes.DiaryWeekStatBean.ScoreListBean> scoreList = diaryWeekStat.getScoreList();
                        tvAttentionNum.setText(diaryWeekStat.getScore() + "");
                        tvFansiNum.setText(diaryWeekStat.getXsort() + "");
                        if (scoreList != null && scoreList.size() > 0) {
                            if (pageNum == 1) {
                                raiseWeeklist.clear();
                            }
                            raiseWeeklist.addAll(scoreList);
                            gridView.setAdapter(crowdWeekListAdapter);
                        } else {
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                ToastUtils.ToastMakeText(this, "暂无数据");
                                gridView.setAdapter(crowdWeekListAdapter);
                            }
                        }
                    }
                } else {
                    //返回码获取失败，提示错误信息
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            // The profile case parses data without checking the result code. rl_mama is only ever
            // made visible here. rl_rl_baby is set to GONE when the baby list is null or empty.
            case "api/mama/getMamaInfo":
                dismissLoading();
                mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);
                if (mamaInfoRes != null) {
                    if (mamaInfoRes.getMama() != null) {
                        if (mamaInfoRes.getMama().getMamaInfo() != null) {
                            rl_mama.setVisibility(View.VISIBLE);
                            lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                            user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());
                            // A non-empty header image name is appended to the media base path.
                            // Otherwise null is passed, with the same options built from
                            // R.mipmap.touxiang_img.
                            if (mamaInfoRes.getMama().getMamaInfo().getHeaderImg() != null && !mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")) {
                                ImageLoader.getInstance().displayImage("http://res2.media-host.example/media/" + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap.touxiang_img, 9999));
                            } else {
                                ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap.touxiang_img, 9999));
                            }

                        }

                        if (mamaInfoRes.getMama().getBabies() != null && mamaInfoRes.getMama().getBabies().size() > 0) {
                            rl_rl_baby.setVisibility(View.VISIBLE);
                            List<MamaInfoRes.Mama.Baby> babies = mamaInfoRes.getMama().getBabies();
                            // Only the last baby in the list is shown. A gender of "0" picks the
                            // first label, and any other value, including null, picks the second.
                            nick_name.setText(babies.get(babies.size() - 1).getBabyName());
                            if ("0".equals(mamaInfoRes.getMama().getBabies().get(babies.size() - 1).getGender())) {
                                user_xb.setText("小公举");
                            } else {
                                user_xb.setText("小王纸");
                            }
                            user_nl.setText(mamaInfoRes.getMama().getBabies().get(babies.size() - 1).getBabyAgeDesc());
                        } else {
                            rl_rl_baby.setVisibility(View.GONE);
                        }

                    }
                }
                break;
            case "api/msg/ diaryNotice":
                dismissLoading();
                // The rules text is shown only on code "20020". Both tabs share the same view, so
                // whichever rules reply arrives last sets the text.
                if (responseObject.getResultCode().equals("20020")) {
                    RankNoticeRes res = JsonUtil.getObj(responseObject.getData(), RankNoticeRes.class);
                    RankNoticeRes.NoticeBean noticeBean = res.getNotice();
                    String content = noticeBean.getContent();
                    tvRegular.setText(content);
                }
                break;
        }

    }

    //******************************************************日榜
    private void getListDayinfo() {
        // Each request method calls showLoading; the matching case in onOkResponse calls
        // dismissLoading.
        showLoading();
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        // The header-only request carries a fresh random message id and the token saved under
        // "token", with "" as the default passed to SPUtils. It also carries the formatted current
        // time.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("myDiaryStatDay");
        headerEntity.setToken(SPUtils.getParam(this,"token","")+"");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis() ));
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/msg/ myDiaryStatDay", request, RankDayRes.class, this);
    }

    //******************************************************周榜
    private void getListWeekinfo() {
        // Same as the day request except for the message type, the path and the response class
        // RankWeekRes.
        showLoading();
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());

        headerEntity.setToken(SPUtils.getParam(this,"token","")+"");
        headerEntity.setMsgType("myDiaryStatByWeek");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis() ));
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/msg/ myDiaryStatByWeek", request, RankWeekRes.class, this);
    }

    //******************************************************获取Mama信息
    private void getMamaInfo() {
        showLoading();
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // Unlike the list requests, this one also carries a data body holding the xuid saved in
        // preferences.
        dataEntity.setXuid(SPUtils.getParam(this,"xuid","")+"");
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getMamaInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis() ));
        headerEntity.setToken(SPUtils.getParam(this,"token","")+"");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request, MamaInfoRes.class, this);
    }

    //******************************************************获取榜单规则
    private void diaryNotice(String cate) {
        showLoading();
        RankNoticeReq request = new RankNoticeReq();
        RankNoticeReq. DataEntity dataEntity = new RankNoticeReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // cate selects the rules text: the day tab passes "0" and the week tab passes "1".
        dataEntity. setCate(cate);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setToken(SPUtils.getParam(this,"token","")+"");
        headerEntity.setMsgType("diaryNotice");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis() ));
        request.setHeader(headerEntity);
        request. setData(dataEntity);
        OkHttpUtils.getInstance().post("api/msg/ diaryNotice", request, RankNoticeRes.class, this);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the result then stays 0. initView stores the value in
        // statusBarHeight.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {

            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
