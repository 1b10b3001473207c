/*
 * Searches crowdfunding items as the user types. Each change that leaves non-empty trimmed text
 * posts a list query for page 1, with 20 items, the keyword and a fixed status filter.
 * onOkResponse replaces designerlist, which CrowdFund1Adapter shows. A tapped row opens the detail
 * screen with its cfNum and cfSta. Every keystroke sends a request and every reply replaces the
 * list, so whichever reply is handled last decides what is shown.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundReq;
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.adpater.CrowdFund1Adapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索
 */
@EActivity(R.layout.activity_home_searchcf)
public class SearchCFActivity extends BaseActivity
{
    @ViewById(R.id.editText_searchcf)
    TextView editText_searchcf;
    @ViewById(R.id.listView_search)
    ListView listView_search;
    /**
     * Holds the two status values sent as cfSta on every query; it is built in initView before any
     * query can run.
     */
    private ArrayList<String> list;
    /**
     * Shared with the adapter; it is only cleared and refilled, never replaced, so the adapter
     * keeps seeing it.
     */
    private ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> designerlist = new ArrayList<>();
    private CrowdFund1Adapter crowdFundAdapter;

    @AfterViews
    void init()
    {
        initView();
    }

    public void initView()
    {
        list = new ArrayList<String>();
        list.add("4");
        list.add("5");
        crowdFundAdapter = new CrowdFund1Adapter(this, designerlist);
        listView_search.setAdapter(crowdFundAdapter);
        listView_search.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position indexes designerlist directly, matching what the adapter was
                // given.
                CrowdFundRes.CrowdFundResList.CrowdFundResData crowdFundResData = designerlist.get(position);
                CrowdFundDetailActivity_.intent(SearchCFActivity.this).cfNum(crowdFundResData.getCfNum()).labelId(crowdFundResData.getCfSta() + "").start();
            }
        });

        //搜索输入框
        editText_searchcf.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Text that is empty after trimming sends no query, so the last results stay on
                // screen.
                if (!"".equals(editText_searchcf.getText().toString().trim()))
                    queryCrowdfund(editText_searchcf.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }


    /**
     * Always asks for the first page of 20 with no paging, so at most the results on that page are
     * ever shown. The reply arrives in onOkResponse under the "api/cf/list" URL.
     */
    public void queryCrowdfund(String keyword)
    {
        CrowdFundReq request = new CrowdFundReq();
        CrowdFundReq.DataEntity dataEntity = new CrowdFundReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(1);
        dataEntity.setPageSize(20);
        dataEntity.setKeyword(keyword);
        dataEntity.setCfSta(list);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/list", request, CrowdFundRes.class, this);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onOkResponse(BaseResponse responseObject)
    {
        switch (responseObject.getUrl())
        {
            case "api/cf/list":
                // Only this result code is parsed; any other shows the server's message and leaves
                // the current rows as they are.
                if ("20010".equals(responseObject.getResultCode()))
                {
                    // Parsing happens in two steps: the data is read into CrowdFundRes, then its
                    // page field is parsed again into the list object. A null at either step
                    // leaves the rows unchanged.
                    CrowdFundRes crowdFundRes = JsonUtil.getObj(responseObject.getData(), CrowdFundRes.class);
                    if (crowdFundRes != null)
                    {
                        CrowdFundRes.CrowdFundResList crowdFundResList = JSON.parseObject(crowdFundRes.getPage(), CrowdFundRes.CrowdFundResList.class);
                        if (crowdFundResList != null)
                        {
                            List<CrowdFundRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();
                            if (crowdFundResData != null)
                            {
                                if (crowdFundResData != null && crowdFundResData.size() > 0)
                                {
                                    designerlist.clear();
                                    designerlist.addAll(crowdFundResData);
                                    crowdFundAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // A successful reply with an empty list clears the rows, so a
                                    // keyword with no matches shows nothing.
                                    designerlist.clear();
                                    crowdFundAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                    }
                }
                else
                {
                    ToastUtils.ToastMakeText(SearchCFActivity.this, responseObject.getResultMsg());
                }
                break;
        }
    }

    /**
     * Cancel simply closes the search screen.
     */
    @Click(R.id.textView_cancel)
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.textView_cancel:
                finish();
                break;
        }
    }
}
