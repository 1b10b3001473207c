/*
 * Confirmation screen shown after an accepted withdrawal; it sets the title and closes itself when
 * the login_out view is tapped.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

public class CoinToRmbSuccessActivity extends BaseActivity {


    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.login_out)
    TextView loginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_to_rmb_success);
        // Must come after setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        textViewTitle.setText("提现");
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
