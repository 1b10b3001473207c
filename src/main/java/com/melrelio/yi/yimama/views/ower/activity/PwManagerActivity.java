/*
 * Menu screen for the payment password. It sets the title and wires three taps: back closes the
 * screen, one entry opens ChangePwActivity and another opens BackPwActivity. Views are looked up
 * with findViewById after setContentView, so each id must exist in that layout or the listener
 * call throws.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

public class PwManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_manager);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.textView_title)).setText("支付密码管理");
        // Both entries start the next screen without finishing this one, so pressing back there
        // returns here.
        findViewById(R.id.change_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwManagerActivity.this,ChangePwActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.back_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwManagerActivity.this,BackPwActivity.class);
                startActivity(intent);
            }
        });

    }
}
