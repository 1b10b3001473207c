/*
 * Shows the user's shipping addresses in a RecyclerView through AddressAdapter, loaded from the
 * user address list endpoint. getAdderssInfo sends a request with only a header and, on result
 * code "20010", parses the data into AddressRes, replaces the adapter's contents and shows the
 * empty-list layout when there are no addresses. The list is fetched again when the adapter calls
 * updateUi and whenever a started activity returns. The "CART_ADDRESS_FLAG" extra sets the
 * adapter's Cart_Flag.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.response.AddressRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.AddressAdapter;

public class AddressActivity extends BaseActivity implements AddressAdapter.UpdateUi{
    private AddressActivity activity;
    private AddressAdapter addressAdapter;
    /**
     * Empty-list layout, shown only when the fetched list has no entries.
     */
    private RelativeLayout rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity=this;
        setContentView(R.layout.activity_address);
        TextView titleTv= (TextView) this.findViewById(R.id.textView_title);
        rel= (RelativeLayout) this.findViewById(R.id.rel);
        View imageViewBack= findViewById(R.id.imageView_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText("收货地址");
        addressAdapter = new AddressAdapter(this,this );
        // Only the extra's presence matters; its value is never read.
        if (getIntent().hasExtra("CART_ADDRESS_FLAG")) {
            addressAdapter.Cart_Flag = true;
        }
        RecyclerView addressList = (RecyclerView) findViewById(R.id.address_list);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);
        this.findViewById(R.id.add_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Request code 1 is not checked in onActivityResult, which refreshes the list for
               // any returning activity.
               startActivityForResult(new Intent(activity,AddressInfoActivity.class),1);
            }
        });
        getAdderssInfo();
    }

    private void getAdderssInfo() {
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The stored token defaults to "" when absent.
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/adr/userAddressList", request, AddressRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // "20010" is the success code for this call; any other code, or a missing list,
                // toasts a failure and leaves the current list as it is.
                if ("20010".equals(responseObject.getResultCode())) {
                    AddressRes addressRes = JsonUtil.getObj(responseObject.getData(), AddressRes.class);
                    if (addressRes == null || addressRes.getAddressList() == null) {
                        ToastUtils.ToastMakeText(activity, "获取地址信息失败");
                    } else {
                        if(addressRes.getAddressList().size()==0){
                            rel.setVisibility(View.VISIBLE);
                        }else{
                            rel.setVisibility(View.GONE);
                        }
                        // Clearing before addAll replaces the list, so repeated refreshes do not
                        // duplicate entries.
                        addressAdapter.clear();
                        addressAdapter.addAll(addressRes.getAddressList());
                    }

                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址信息失败");
                }

            }

        });
    }

    @Override
    public void updateUi() {
                // Called by AddressAdapter; it refetches the whole list from the server.
                getAdderssInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches for any request and result code, including a cancelled AddressInfoActivity.
        getAdderssInfo();
    }
}
