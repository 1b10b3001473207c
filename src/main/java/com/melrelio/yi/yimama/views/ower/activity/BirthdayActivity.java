/*
 * Lets the user pick a birthday and hands it back to the caller. initview fills the field from the
 * "user_birthday_info" extra. Tapping the birthday row opens a picker built by PickerUtil, and the
 * chosen date is written into the field as formatted by TimeUtil.getTime. The right-hand button
 * returns the field's text as the "edit_birthday" extra with RESULT_OK. The back button closes
 * without setting a result.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.PickerUtil;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.Date;

/**
 * One onClick handles the back, save and birthday-row views, dispatching on the view id.
 */
public class BirthdayActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageView_back;
    private TextView textView_right;
    private TextView textView_title;
    private TextView edit_birthday;
    private LinearLayout ll_birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        initview();
    }

    private void initview() {
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        textView_right = (TextView) findViewById(R.id.textView_right);
        textView_title = (TextView) findViewById(R.id.textView_title);
        edit_birthday = (TextView) findViewById(R.id.edit_birthday);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        textView_title.setText("生日");
        imageView_back.setOnClickListener(this);
        textView_right.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);

        Intent intent = getIntent();
        String user_birthday_info = intent.getStringExtra("user_birthday_info");
        // If the extra is absent, the field starts empty and saving is refused until a date is
        // picked.
        edit_birthday.setText(user_birthday_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_right:
                // Empty text shows a toast and keeps the screen open.
                if (edit_birthday.getText().toString().equals("")) {
                    ToastUtils.ToastMakeText(BirthdayActivity.this, "没填生日呢");
                }else {
                    // Reuses the launching intent, so the returned intent still carries the
                    // original "user_birthday_info" extra next to the new value.
                    Intent intent = getIntent();
                    intent.putExtra("edit_birthday", edit_birthday.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.ll_birthday:
                // A new picker is built on each tap of the row.
                TimePickerView timePick = PickerUtil.getBirthDayPick(this);
                timePick.setTitle("生日");
                timePick.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The formatted text set here is exactly what the save button later
                        // returns.
                        edit_birthday.setText(TimeUtil.getTime(date));
                    }
                });
                timePick.show();
                break;
            default:
                break;

        }

    }
}
