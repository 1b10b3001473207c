/*
 * Shows the registration screen through AndroidAnnotations: the generated subclass inflates the
 * layout, injects textView_title, calls init once views are bound, and routes clicks from both
 * listed buttons to click, where only the back button has a case.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {


    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init(){
        initView();
    }

    public void initView(){
        textView_title.setText("注册");
    }


    @Click({R.id.imageView_back,R.id.button_register})
    void click(View view){
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
        }
    }


}
