/*
 * Shares the activity_set_user_info layout with the signature screen, filling in the title, hint
 * and the 保存 action. Back finishes without calling setResult, so the caller sees RESULT_CANCELED.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

/**
 * 设置昵称: edits the nick given as "user_nick_info" and hands it back as "user_nick"; the caller
 * saves it.
 */
public class SetUserNickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        ((TextView) findViewById(R.id.textView_title)).setText("设置昵称");
        final EditText editText_info = (EditText) findViewById(R.id.editText_info);
        // A missing extra gives null, and TextView shows null as empty text.
        editText_info.setText(getIntent().getStringExtra("user_nick_info"));
        editText_info.setHint("请输入昵称");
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
                // Leading and trailing spaces are trimmed before the check, so a nick of only
                // spaces counts as empty and is refused.
                String nick = editText_info.getText().toString().trim();
                if (nick.length() == 0) {
                    ToastUtils.ToastMakeText(SetUserNickActivity.this, "昵称不能为空");
                    return;
                }
                // Only a non-empty trimmed nick reaches here. For example, "  Ann " is returned as
                // "Ann".
                setResult(RESULT_OK, new Intent().putExtra("user_nick", nick));
                finish();
            }
        });
    }
}
