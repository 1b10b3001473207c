/*
 * Lets the user pick one of sixteen tags from the server, or type a tag, and then pass it on to
 * SendStateActivity. onCreate binds the views and posts a tagList request. A success response in
 * onOkResponse reaches init, which attaches click listeners, writes the two groups of eight tag
 * strings into the views, loads the unselected colour and starts the length counter. onClick
 * depends on the two lists and csl, which only init sets; because the listeners are attached
 * inside init too, clicks are handled only after a successful response.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.RecordInfoReq;
import com.melrelio.yi.yimama.model.response.HotMarkRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implementing OnClickListener lets one onClick serve all eighteen clickable views, which it tells
 * apart by id.
 */
public class MarkChoiceActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.mark_back)
    RelativeLayout markBack;
    @Bind(R.id.mark_confirm)
    TextView markConfirm;
    @Bind(R.id.peiwanshua)
    TextView peiwanshua;
    @Bind(R.id.meishi)
    TextView meishi;
    @Bind(R.id.chuyou)
    TextView chuyou;
    @Bind(R.id.xizao)
    TextView xizao;
    @Bind(R.id.xinjineng)
    TextView xinjineng;
    @Bind(R.id.zixinwu)
    TextView zixinwu;
    @Bind(R.id.gaoguai)
    TextView gaoguai;
    @Bind(R.id.jianggushi)
    TextView jianggushi;
    @Bind(R.id.shengbing)
    TextView shengbing;
    @Bind(R.id.niai)
    TextView niai;
    @Bind(R.id.xingyong)
    TextView xingyong;
    @Bind(R.id.huaibangyang)
    TextView huaibangyang;
    @Bind(R.id.jiangzhang)
    TextView jiangzhang;
    @Bind(R.id.weifan)
    TextView weifan;
    @Bind(R.id.fapiqi)
    TextView fapiqi;
    @Bind(R.id.shoushang)
    TextView shoushang;
    @Bind(R.id.mark_editView_mark)
    EditText markeditTextMark;
    @Bind(R.id.mark_textView_num)
    TextView markTextViewNum;

    /**
     * Holds the first eight tag views in field order, so index i shows tagList.get(0).get(i).
     */
    private List<TextView> listTextView0;
    /**
     * Holds the second eight tag views, so index i shows tagList.get(1).get(i).
     */
    private List<TextView> listTextView1;
    /**
     * This is the unselected text colour, which onClick reapplies to all sixteen tags before it
     * highlights one.
     */
    private ColorStateList csl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before ButterKnife.bind, because the binder looks up the ids
        // in the layout that was just inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markchoice);
        ButterKnife.bind(this);

        // The tag views stay without text and without click listeners until this request comes
        // back.
        queryRecrod();

    }

    //查询热门标签
    private void queryRecrod() {
        RecordInfoReq request = new RecordInfoReq();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // Every call gets a fresh UUID message id and a timestamp taken from the current time. The
        // stored token defaults to an empty string, and the "" + turns the returned Object into a
        // String.
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("tagList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setHeader(headerEntity);
        // The response is parsed as HotMarkRes, and this activity receives it in onOkResponse.
        OkHttpUtils.getInstance().post("api/tag/tagList", request, HotMarkRes.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Only two result codes are handled: 20010 parses the data and builds the screen, and
        // 20011 shows a toast. Any other code leaves the screen unchanged.
        if ("20010".equals(responseObject.getResultCode())) {
            HotMarkRes hotMarkRes = JsonUtil.getObj(responseObject.getData(), HotMarkRes.class);

            // initData reads indexes 0 to 7 of the first two inner lists, so the data needs at
            // least two groups of at least eight strings each.
            List<List<String>> tagList = hotMarkRes.getTagList();

            init(tagList);

        } else if ("20011".equals(responseObject.getResultCode())) {
            ToastUtils.ToastMakeText(this, "获取数据失败");
        }
    }

    /**
     * initClick runs first, so the listeners are attached before the views get their text.
     */
    private void init(List<List<String>> tagList) {
        initClick();

        initData(tagList);

        csl = (ColorStateList) getBaseContext().getResources().getColorStateList(R.color._666666);
        
        // Only onTextChanged does any work; the other two callbacks are left empty.
        markeditTextMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Displays the current length over 12; for example, typing "abc" shows "3/12".
                // This also fires when editTextsetText fills the field from a tag.
                markTextViewNum.setText(s.toString().length() + "/" + 12);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the two lists in field order and copies the strings by position; for example,
     * tagList.get(1).get(2) becomes the text of xingyong.
     */
    private void initData(List<List<String>> tagList) {

        listTextView0 = new ArrayList<>();
        listTextView1 = new ArrayList<>();
        listTextView0.add(peiwanshua);
        listTextView0.add(meishi);
        listTextView0.add(chuyou);
        listTextView0.add(xizao);
        listTextView0.add(xinjineng);
        listTextView0.add(zixinwu);
        listTextView0.add(gaoguai);
        listTextView0.add(jianggushi);

        listTextView1.add(shengbing);
        listTextView1.add(niai);
        listTextView1.add(xingyong);
        listTextView1.add(huaibangyang);
        listTextView1.add(jiangzhang);
        listTextView1.add(weifan);
        listTextView1.add(fapiqi);
        listTextView1.add(shoushang);

        // The loop bound is the list size, eight, so any strings after the eighth in a group are
        // ignored.
        for (int i = 0; i < listTextView0.size(); i++) {
            listTextView0.get(i).setText(tagList.get(0).get(i));
        }

        for (int i = 0; i < listTextView1.size(); i++) {
            listTextView1.get(i).setText(tagList.get(1).get(i));
        }


    }

    private void initClick() {

        // Back, confirm and the sixteen tags share this listener. The edit field and the counter
        // get none.
        markBack.setOnClickListener(this);
        markConfirm.setOnClickListener(this);
        peiwanshua.setOnClickListener(this);
        meishi.setOnClickListener(this);
        chuyou.setOnClickListener(this);
        xizao.setOnClickListener(this);
        xinjineng.setOnClickListener(this);
        zixinwu.setOnClickListener(this);
        gaoguai.setOnClickListener(this);
        jianggushi.setOnClickListener(this);
        shengbing.setOnClickListener(this);
        niai.setOnClickListener(this);
        xingyong.setOnClickListener(this);
        huaibangyang.setOnClickListener(this);
        jiangzhang.setOnClickListener(this);
        weifan.setOnClickListener(this);
        fapiqi.setOnClickListener(this);
        shoushang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // On every click, including back and confirm, all sixteen tags first return to the dashed
        // look, so at most one tag is highlighted afterwards.
        for (TextView textView : listTextView0) {
            textView.setBackgroundResource(R.drawable.shape_mark_dashed);
            textView.setTextColor(csl);
        }
        for (TextView textView : listTextView1) {
            textView.setBackgroundResource(R.drawable.shape_mark_dashed);
            textView.setTextColor(csl);
        }


        switch (v.getId()) {
            case R.id.mark_back:
                finish();
                break;

            case R.id.mark_confirm:

                // An empty field shows a toast instead of opening the next screen; text made only
                // of spaces counts as non-empty and goes through.
                if (TextUtils.isEmpty(markeditTextMark.getText())) {
                    ToastUtils.ToastMakeText(this, "标签内容不能为空哦");
                } else {
                    // The text is passed under "markContent". This activity is not finished here,
                    // so going back from SendStateActivity returns to it.
                    Intent intent = new Intent(this, SendStateActivity.class);
                    intent.putExtra("markContent", markeditTextMark.getText().toString());
                    startActivity(intent);
                }

                break;
            case R.id.peiwanshua:
                // Each tag case highlights the tapped tag and then copies its text into the edit
                // field.
                setTextColor(peiwanshua);
                editTextsetText(peiwanshua);
                break;
            case R.id.meishi:
                setTextColor(meishi);
                editTextsetText(meishi);
                break;
            case R.id.chuyou:
                setTextColor(chuyou);
                editTextsetText(chuyou);
                break;
            case R.id.xizao:
                setTextColor(xizao);
                editTextsetText(xizao);
                break;
            case R.id.xinjineng:
                setTextColor(xinjineng);
                editTextsetText(xinjineng);
                break;
            case R.id.zixinwu:
                setTextColor(zixinwu);
                editTextsetText(zixinwu);
                break;
            case R.id.gaoguai:
                setTextColor(gaoguai);
                editTextsetText(gaoguai);
                break;
            case R.id.jianggushi:
                setTextColor(jianggushi);
                editTextsetText(jianggushi);
                break;
            case R.id.shengbing:
                setTextColor(shengbing);
                editTextsetText(shengbing);
                break;
            case R.id.niai:
                setTextColor(niai);
                editTextsetText(niai);
                break;
            case R.id.xingyong:
                setTextColor(xingyong);
                editTextsetText(xingyong);
                break;
            case R.id.huaibangyang:
                setTextColor(huaibangyang);
                editTextsetText(huaibangyang);
                break;
            case R.id.jiangzhang:
                setTextColor(jiangzhang);
                editTextsetText(jiangzhang);
                break;
            case R.id.weifan:
                setTextColor(weifan);
                editTextsetText(weifan);
                break;
            case R.id.fapiqi:
                setTextColor(fapiqi);
                editTextsetText(fapiqi);
                break;
            case R.id.shoushang:
                setTextColor(shoushang);
                editTextsetText(shoushang);
                break;
            default:
                break;
        }
    }

    /**
     * The selected look is white text on the solid shape. The reset at the start of onClick undoes
     * it.
     */
    private void setTextColor(TextView text) {
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.shape_mark_solid);
    }

    /**
     * Replaces the edit field's text with the tag text and puts the cursor at its end. The tag's
     * length equals the new length, so a four-character tag puts the cursor at 4.
     */
    private void editTextsetText(TextView textView) {
        markeditTextMark.setText(textView.getText());
        markeditTextMark.setSelection(textView.length());
    }
}
