/*
 * Creates a Umeng social service with the "com.umeng.share" descriptor when the activity is
 * created and keeps it in a private field.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.os.Bundle;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ShareBaseActivity extends BaseActivity{
    private UMSocialService mController ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSinaShare();
    }

    private void initSinaShare() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
}
