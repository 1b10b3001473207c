/*
 * Reuses the activity_set_user_info layout for the signature. The box is filled from the intent,
 * and 保存 returns the trimmed text. Back finishes without a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

/**
 * 个性签名: edits the signature given as "userSign" and hands it back as "user_sig" ("" clears
 * it); the caller saves it.
 */
public class SetUserSigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        ((TextView) findViewById(R.id.textView_title)).setText("个性签名");
        final EditText editText_info = (EditText) findViewById(R.id.editText_info);
        // Read as a CharSequence, so styled text keeps its spans in the box. A missing extra
        // leaves the box empty.
        editText_info.setText(getIntent().getCharSequenceExtra("userSign"));
        editText_info.setHint("请输入签名");
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView_more = (TextView) findViewById(R.id.textView_more);
        textView_more.setText("保存");
        textView_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here, unlike the nick screen, so blank or all-space
                // input comes back as "".
                setResult(RESULT_OK, new Intent().putExtra("user_sig", editText_info.getText().toString().trim()));
                finish();
            }
        });
    }
}
