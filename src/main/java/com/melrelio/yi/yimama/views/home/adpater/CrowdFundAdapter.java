package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * Uses the same layout as CrowdFund1Adapter but binds through CommAdapter's convert. As there,
 * the price is divided by 100F for display, so 1999 shows ￥19.99.
 */
public class CrowdFundAdapter extends CommAdapter<CrowdFundRes.CrowdFundResList.CrowdFundResData> {
	public CrowdFundAdapter(Context context, List<CrowdFundRes.CrowdFundResList.CrowdFundResData> list) {
		super(context, list, R.layout.adapter_home_crowdfun);
	}

	@Override
	public void convert(ViewHolder holder, CrowdFundRes.CrowdFundResList.CrowdFundResData designer) {
		holder.setImage(R.id.imageView_cfimg, "http://res2.media.example/media/" + designer.getDesignSketchFront());
		holder.setText(R.id.textView_cfname, designer.getCfName());
		holder.setText(R.id.textView_cfshortdes, designer.getCfShortDescription());
		holder.setText(R.id.textView_cfprice, "￥"+designer.getPrice()/100F);
		holder.setText(R.id.textView_sale, "已售："+designer.getPayNum());
		holder.setText(R.id.textView_goal, "目标："+designer.getNum());
        // Status 5 shows 已完成. Status 4 with remaining time shows the countdown. Any other case
        // clears the text.
        if (designer.getCfSta()==5){
			holder.setText(R.id.textView_time,"已完成");
		}else if (designer.getCfSta()==4 && designer.getRemainTime()>0){
			holder.setTimes(R.id.textView_time, TimeUtil.getReduceTime(TimeUtil.getTime2(designer.getRemainTime())));
		}else {
			holder.setText(R.id.textView_time,"");
		}
	}
}
