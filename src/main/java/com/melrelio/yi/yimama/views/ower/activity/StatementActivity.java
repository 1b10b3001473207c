package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

/**
 * 提现规则: the cash-out rules, opened from the cash-out screen (its "type" 2; no other type is
 * sent).
 */
public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        ((TextView) findViewById(R.id.textView_title)).setText("提现规则");
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
