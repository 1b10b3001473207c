/*
 * Welcome screen built with AndroidAnnotations from its layout, with a container and a ViewPager
 * injected by id. The image, dot and page fields start as null.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎页面，管理WelcomeActivity布局
 */
@EActivity(R.layout.activity_p_welcome)
public class WelcomeActivity extends  BaseActivity{

    private int[] imgIds = null;
    private ImageView[] dots = null;
    private List<View> list = null;

    @ViewById
    LinearLayout layout_welcome_container;

    @ViewById
    ViewPager viewPager_welcome;

    /**
     * Runs after injection, before the views are bound, and does nothing.
     */
    @AfterInject
    void inject() {
    }

}
