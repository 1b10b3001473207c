/*
 * Lets the user pick a gender and returns the choice to the caller as the "sex" extra. The
 * incoming "sex" extra decides which of two check marks is visible at start. Tapping a row shows
 * its mark and hides the other, so at most one mark is visible. The right-hand title text returns
 * the choice with RESULT_OK, while the back button finishes without setting a result.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;

public class ChooseCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_nv, rl_nan;
    private ImageView iv_nv, iv_nan, imageView_back;
    private TextView textView_right, textView_title;
    /**
     * Holds the launching intent. The result is written back into this same intent, so any other
     * extras it carried go back to the caller as well.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        initview();
        intent = getIntent();
        // The "sex" extra must be present because equals is called on it. The value "女" shows the
        // female mark; any other value shows the male one.
        if (intent.getStringExtra("sex").equals("女")) {
            iv_nv.setVisibility(View.VISIBLE);
        } else {
            iv_nan.setVisibility(View.VISIBLE);
        }
    }

    private void initview() {
        rl_nan = (RelativeLayout) findViewById(R.id.rl_nan);
        rl_nv = (RelativeLayout) findViewById(R.id.rl_nv);
        iv_nv = (ImageView) findViewById(R.id.iv_nv);
        iv_nan = (ImageView) findViewById(R.id.iv_nan);
        imageView_back =(ImageView)findViewById(R.id.imageView_back);
        textView_right= (TextView) findViewById(R.id.textView_right);
        textView_title= (TextView) findViewById(R.id.textView_title);

        textView_title.setText("性别");
        imageView_back.setOnClickListener(this);
        textView_right.setOnClickListener(this);
        rl_nan.setOnClickListener(this);
        rl_nv.setOnClickListener(this);
        iv_nan.setOnClickListener(this);
        rl_nv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.textView_right:
                // The male mark is checked first. Because onCreate makes one mark visible and each
                // row tap keeps one visible, one of the two branches sets str.
                String str="";
                if(iv_nan.getVisibility()==View.VISIBLE){
                    str="男";
                }else if(iv_nv.getVisibility()==View.VISIBLE){
                    str="女";
                }
                intent.putExtra("sex",str);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case  R.id.rl_nan:
                // Hiding the other mark keeps the choice exclusive; the female row below mirrors
                // this.
                if(iv_nv.getVisibility()==View.VISIBLE){
                    iv_nv.setVisibility(View.GONE);
                }
                iv_nan.setVisibility(View.VISIBLE);
                break;
            case  R.id.rl_nv:
                if(iv_nan.getVisibility()==View.VISIBLE){
                    iv_nan.setVisibility(View.GONE);
                }
                iv_nv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
