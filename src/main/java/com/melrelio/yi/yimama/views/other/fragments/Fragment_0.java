/*
 * Builds the home tab: an advert banner that turns its own pages and a list of recommended
 * crowdfunding projects inside a pull-to-refresh scroll view. init wires the views, then sends two
 * POST requests, and the answers come back through onOkResponse, matched by URL. The advert answer
 * builds the pager adapter and starts a background thread that hands a page step to the main
 * thread every five seconds; isLoop and the handler, shared across threads, decide when that loop
 * ends. The project answer refills listworks and sets the ListView's height to fit every row. The
 * message icon opens the message center, with a login step first when no token is stored.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AllOrdersReq;
import com.melrelio.yi.yimama.model.request.GetAdvReq;
import com.melrelio.yi.yimama.model.response.GetAdvRes;
import com.melrelio.yi.yimama.model.response.GetAdvResData;
import com.melrelio.yi.yimama.model.response.NewProjectRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.ListUtils;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.home.adpater.NewProjectAdapter;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.adpater.GalleryPagerAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_0)
public class Fragment_0 extends BaseFragment {

    /**
     * Request code for the login screen started from the message icon; onActivityResult matches it
     * to open the message center once login returns RESULT_OK.
     */
    public static final int CHAT_BACK = 401;
    @ViewById(R.id.viewPager_home_header)
    ViewPager viewPager_home_header;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.layout_home_point)
    LinearLayout layout_home_point;
    @ViewById(R.id.listview_new)
    ListView listview_new;
    @ViewById(R.id.lt_more)
    RelativeLayout lt_more;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    /**
     * Direction flag used only by goNextPager, which sets it back to true after each step, so it
     * stays false only within the call that finds the last page.
     */
    private boolean toRight = true;
    private GalleryPagerAdapter viewPagerAdapter;
    /**
     * Advert data behind the banner adapter; created empty in initViewPager and appended to by
     * each successful getAdv answer.
     */
    private List<GetAdvResData> listViewPager;
    private NewProjectAdapter workAdapter;
    @ViewById(R.id.scrollview_ref)
    PullToRefreshScrollView scrollview_ref;
    /**
     * Passed to NewProjectAdapter when the adapter is built; answers clear and refill this same
     * list instance and then notify the adapter.
     */
    private List<NewProjectRes.NewProjectResdata> listworks = new ArrayList<>();
    /**
     * Read by the banner thread and written on the main thread, hence volatile; set true on every
     * init and false in onDestroyView.
     */
    private volatile boolean isLoop = true;
    /**
     * Replaced on every initViewPager; a banner thread compares it with the handler it captured to
     * tell whether its view is still the current one.
     */
    private volatile Handler handler;

    @AfterViews
    void init() {
        // Needed because onDestroyView cleared the flag; without the reset, a recreated view's
        // banner thread would stop at its first check.
        isLoop = true;
        // Order matters: the adapters, the handler and listViewPager must exist before the
        // requests go out, because onOkResponse uses them.
        initVeiw();
        initViewPager();
        queryAdvlist();
        queryNPlist();
    }

    public void initVeiw() {
        textView_title.setText("衣 麻 麻");
        listview_new.setFocusable(false);
        workAdapter = new NewProjectAdapter(getActivity(), listworks);
        listview_new.setAdapter(workAdapter);
        // Only pull-down is enabled, and a refresh reloads the recommended list alone, not the
        // banner.
        scrollview_ref.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollview_ref.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                queryNPlist();
            }
        });
    }

    private void initViewPager() {
        handler = new Handler();
        listViewPager = new ArrayList<GetAdvResData>();
        viewPager_home_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // The pager has no adapter until the advert answer arrives, so pages can only be
                // selected after viewPagerAdapter is set.
                viewPagerAdapter.initPointColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        listview_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes listworks directly; the detail screen gets that
                // project's userId and cfNum together with label "4".
                NewProjectRes.NewProjectResdata crowdFundResData = listworks.get(i);
                CrowdFundDetailActivity_.intent(Fragment_0.this.getActivity()).
                        userId(crowdFundResData.getUserId()).
                        cfNum(crowdFundResData.getCfNum()).
                        labelId("4").
                        start();
            }
        });
    }

    private void queryAdvlist() {
        GetAdvReq request = new GetAdvReq();
        GetAdvReq.DataEntity dataEntity = new GetAdvReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setAdvType(0);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getAdv");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // The answer arrives asynchronously in onOkResponse, where getUrl() returns this same
        // path.
        OkHttpUtils.getInstance().post("api/adv/getAdv", request, GetAdvRes.class,this);
    }

    private void queryNPlist() {
        // Sent with a header only and no data body; onOkResponse recognises the answer by the URL
        // below.
        BaseRequest request = new BaseRequest();
        AllOrdersReq.DataEntity dataEntity = new AllOrdersReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getRecommendCf");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/getRecommendCf", request, NewProjectRes.class, this);
    }

    @Click({R.id.imageView_more,R.id.lt_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_more:
                // Without a stored token, login is started for a result with CHAT_BACK and a
                // "resultcode" extra; with a token, the message center opens at once.
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    Intent intent = new Intent(getContext(), LoginForPicActivity_.class);
                    intent.putExtra("resultcode", "chatback");
                    startActivityForResult(intent, CHAT_BACK);
                } else {
                    MessageCenterActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.lt_more:
                CrowdWorksActivity_.intent(getActivity()).start();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHAT_BACK:

                // Any other result, such as backing out of login, leaves the user on this screen.
                if (resultCode == Activity.RESULT_OK) {
                    MessageCenterActivity_.intent(getActivity()).start();
                }
                break;
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the URL the request was posted to; an unmatched URL does nothing.
        switch (responseObject.getUrl()) {

            case "api/adv/getAdv":
                //成功
                if ("20020".equals(responseObject.getResultCode())) {
                    GetAdvRes getAdvRes = JsonUtil.getObj(responseObject.getData(), GetAdvRes.class);
                    List<GetAdvResData> list = getAdvRes.getAdvList();
                    if (!ListUtils.isEmpty(list)) {
                        // Adverts are appended to listViewPager, and the adapter is built only
                        // now, once data exists, which is what lets onPageSelected and goNextPager
                        // use it.
                        listViewPager.addAll(list);
                        viewPagerAdapter = new GalleryPagerAdapter(getActivity(), layout_home_point, listViewPager);
                        viewPager_home_header.setAdapter(viewPagerAdapter);
                        // Background loop: every 5 s it posts goNextPager to the main thread
                        // through the handler, since the ViewPager may only be changed on the UI
                        // thread. It keeps running while isLoop is true (until the view goes).
                        final Handler loopHandler = handler;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // a loop of an earlier view ends once init has made a new handler
                                while (isLoop && loopHandler == handler) {
                                    // The first automatic page change therefore comes five seconds
                                    // after the answer, not at once.
                                    SystemClock.sleep(5000);
                                    handler.sendEmptyMessage(0);
                                    // The page step runs on the main thread, and the check is
                                    // repeated there because the view may have gone during the
                                    // sleep.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isLoop && loopHandler == handler) {
                                                goNextPager();
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
                break;

            case "api/cf/getRecommendCf"://最新众筹
                // Ends the pull-to-refresh indicator before any result check, so a failed refresh
                // does not leave the spinner showing.
                scrollview_ref.onRefreshComplete();
                // This call's success code is 20010, unlike the advert call's 20020.
                if ("20010".equals(responseObject.getResultCode())) {
                    // Old rows are dropped on every success code, so each refresh replaces the
                    // list instead of appending to it.
                    listworks.clear();
                    NewProjectRes entityRes = JsonUtil.getObj(responseObject.getData(), NewProjectRes.class);
                    if (entityRes != null) {
                        List<NewProjectRes.NewProjectResdata> data = entityRes.getDataList();
                        listworks.addAll(data);

                        workAdapter.notifyDataSetChanged();

                        // The ListView sits inside a scroll view, so its height is set to the sum
                        // of all rows, each built and measured unconstrained; for example, 3 rows
                        // of 200 px with 2 px dividers give 600 + 2 × 2 = 604 px.
                        int totalHeight = 0;
                        for (int i = 0; i < workAdapter.getCount(); i++) {
                            // workAdapter.getCount()返回数据项的数目
                            View listItem = workAdapter.getView(i, null, listview_new);
                            listItem.measure(0, 0);// 计算子项View 的宽高
                            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
                        }

                        ViewGroup.LayoutParams params = listview_new.getLayoutParams();


                        // Math.max covers the empty case: with 0 rows the divider count becomes 0
                        // rather than -1.
                        params.height = totalHeight
                                + (listview_new.getDividerHeight() * Math.max(0, workAdapter.getCount() - 1));
                        //listView.getDividerHeight()获取子项间分隔符占用的高度
                        // params.height最后得到整个ListView完整显示需要的高度
                        listview_new.setLayoutParams(params);

                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stops the banner loop; a turn already posted finds isLoop false
        isLoop = false;
    }

    private void goNextPager() {
        int position = 0;
        // Trace with 4 pages: from page 1 it moves to page 2; on page 3, the last, toRight turns
        // false, position stays 0, and the pager jumps to page 0.
        if (viewPager_home_header.getCurrentItem() == 0) {
            toRight = true;
        } else if (viewPager_home_header.getCurrentItem() == viewPagerAdapter.getCount() - 1) {
            toRight = false;
        }
        // at the last page, jump back to the first one
        if (toRight) {
            position = viewPager_home_header.getCurrentItem() + 1;
        }
        viewPager_home_header.setCurrentItem(position);
        // Reset so the next step moves right again unless the last page is reached once more.
        toRight = true;
    }


}
