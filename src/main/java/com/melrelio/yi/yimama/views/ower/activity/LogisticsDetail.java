/*
 * Shows one shipment's tracking: its delivery state, carrier name and service number, tracking
 * number, a product image and a list of trace entries. onCreate inflates the layout and binds the
 * fields, then reads three intent extras before initView fills the views. The extras are the
 * logistics entity under "content", an image URL under "url" and the trace list under "list".
 * initView needs the entity, its state and shipper code, and the trace list to be non-null.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.OrderDetailRes;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.LogisticsAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class LogisticsDetail extends BaseActivity {
    @Bind(R.id.imageView_back)
    ImageView imageViewBack;
    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.tv_logistics_State)
    TextView tvLogisticsState;
    @Bind(R.id.tv_logistics_Ship)
    TextView tvLogisticsShip;
    @Bind(R.id.tv_logistics_Code)
    TextView tvLogisticsCode;
    @Bind(R.id.tv_logistics_TelePhone)
    TextView tvLogisticsTelePhone;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.imageView)
    ImageView imageView;
    /**
     * Logistics entity from the intent; initView reads its state, shipper code and tracking
     * number.
     */
    OrderDetailRes.LogisticsInfoEntity info;
    /**
     * Trace entries from the intent, reversed in place before they reach the list adapter.
     */
    private List<OrderDetailRes.LogisticsInfoEntity.TracesEntity> traces;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        // Must follow setContentView, so the bound ids exist in the inflated layout when
        // ButterKnife looks them up.
        ButterKnife.bind(this);
        info = getIntent().getParcelableExtra("content");
        url = getIntent().getStringExtra("url");
        traces = getIntent().getParcelableArrayListExtra("list");
        initView();
    }

    private void initView() {
        ImageLoader.getInstance().displayImage(url, imageView);
        textViewTitle.setText("查看物流");
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // State codes map to labels: "2" in transit, "3" signed for, "4" problem parcel. Any other
        // code leaves the state text as the layout set it.
        if (info.getState().equals("2")) {
            tvLogisticsState.setText("在途中");
        } else if (info.getState().equals("3")) {
            tvLogisticsState.setText("已签收");
        } else if (info.getState().equals("4")) {
            tvLogisticsState.setText("问题件");
        }
        // Only shipper codes "SF" and "STO" get a carrier name and service number. Any other code
        // leaves both fields unchanged, while the tracking number below is set in every case.
        if (info.getShipperCode().equals("SF")) {
            tvLogisticsShip.setText("顺丰速运");
            tvLogisticsTelePhone.setText("95338");
        } else if (info.getShipperCode().equals("STO")) {
            tvLogisticsShip.setText("申通快递");
            tvLogisticsTelePhone.setText("95543");
        }
        tvLogisticsCode.setText(info.getLogisticCode());
        Log.e("lyf", info.getState() + "  " + info.getShipperCode() + "  " + info.getState() + "   size" + traces.size());
        // show the traces in reverse of the received order
        Collections.reverse(traces);
        // The adapter receives the reversed list object itself. A divider height of 0 removes the
        // separator lines between the trace rows.
        lv.setAdapter(new LogisticsAdapter(this, traces));
        lv.setDividerHeight(0);
    }

    /**
     * Removes this activity from the default EventBus when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
