/*
 * Hosts one unfinished-works fragment in a NoScorllViewPager under a header with an edit toggle.
 * Each tap on the toggle flips isEdit, relabels the button and posts the new Boolean on the
 * default EventBus, so subscribers can switch their editing state.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.fragments.CrowdUnFinishFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerFragmentAdapter;
import com.melrelio.yi.yimama.views.widget.NoScorllViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 众筹未完成作品
 */
@EActivity(R.layout.activity_crow_unfinish_works)
public class CrowdUnFinishActivity extends BaseActivity {

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_more)
    TextView textView_more;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.viewPager_crow_unfinish)
    NoScorllViewPager viewPager_crow_unfinish;

    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Starts false, matching the "编辑" label that initView sets.
     */
    public boolean isEdit;

    @AfterViews
    void init() {
        initView();
        initPage();
    }

    public void initView() {
        textView_more.setText("编辑");
        textView_title.setText("未完成作品");
    }

    public void initPage() {
        // The list holds a single fragment, so the pager shows exactly one page.
        fragmentList.add(CrowdUnFinishFragment_.builder().build());
        viewPager_crow_unfinish.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Only the back and textView_more ids have cases below; any other bound view does nothing on
     * click.
     */
    @Click({R.id.imageView_back, 2131493169, 2131493171, 2131493393})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                // The label names the action the next tap will take, so "完成" shows while editing
                // and "编辑" otherwise. The flag is updated before posting, so the event carries the
                // new state.
                if (isEdit) {
                    textView_more.setText("编辑");
                    isEdit = false;
                    EventBus.getDefault().post(isEdit);
                } else {
                    textView_more.setText("完成");
                    isEdit = true;
                    EventBus.getDefault().post(isEdit);
                }
                break;
        }
    }
}
