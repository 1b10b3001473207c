/*
 * Shows the circle tab: init sets the title, and of the two icons bound to the click handler only
 * the publish one does anything, opening PublicTalkActivity, while a click on the connection icon
 * matches no case.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.PublicTalkActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_1)
public class Fragment_1 extends BaseFragment {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    @ViewById(R.id.imageView_publish)
    ImageView imageView_publish;

    @ViewById(R.id.imageView_connection)
    ImageView imageView_connection;

    @AfterViews
    void init(){
        initView();
    }

    public void initView(){
        textView_title.setText("圈子");
    }

    @Click({R.id.imageView_publish,R.id.imageView_connection})
    void click(View view){
        switch (view.getId()){
            case R.id.imageView_publish:
                // A plain start with no request code, so no result is expected back.
                startActivity(new Intent(getActivity(), PublicTalkActivity.class));
                break;
        }
    }


}
