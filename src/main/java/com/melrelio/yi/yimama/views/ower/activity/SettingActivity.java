/*
 * Routes all three clicks through one onClick that switches on the view id. Back finishes. The
 * address row opens AddressActivity. Logout wipes every key in SPUtils' preference file and
 * restarts MainActivity_ in a fresh task.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;

/**
 * 设置: the delivery addresses, and logout, which forgets the session and restarts the main
 * screen logged out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.textView_title)).setText("设置");
        findViewById(R.id.imageView_back).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.layout_logout:
                // the session user, its flags and the auto-login all live in SPUtils' file
                getSharedPreferences(SPUtils.FILE_NAME, MODE_PRIVATE).edit().clear().apply();
                // NEW_TASK with CLEAR_TASK removes every activity of the old task, so Back cannot
                // reach screens opened while logged in. finish also ends this one.
                MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
                break;
        }
    }
}
