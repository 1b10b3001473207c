/*
 * Binds a person's crowdfunding entries into the shared crowdfunding row layout through the
 * CommAdapter base, filling image, name, description, price, sold and target counts, and the time
 * view from each entry.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CrowdFundPersonRes;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class CrowdFundPersonAdapter extends CommAdapter<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> {
	public CrowdFundPersonAdapter(Context context, List<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> list) {
		super(context, list, R.layout.adapter_home_crowdfun);
	}

	@Override
	public void convert(ViewHolder holder, CrowdFundPersonRes.CrowdFundResList.CrowdFundResData designer) {
		holder.setImage(R.id.imageView_cfimg, "http://res2.media.example/media/" + designer.getDesignSketchFront());
		holder.setText(R.id.textView_cfname, designer.getCfName());
		holder.setText(R.id.textView_cfshortdes, designer.getCfShortDescription());
		// Price is stored in hundredths and divided by 100F, so 1999 shows ￥19.99.
		holder.setText(R.id.textView_cfprice, "￥"+designer.getPrice()/100F);
		holder.setText(R.id.textView_sale, "已售："+designer.getPayNum());
		holder.setText(R.id.textView_goal, "目标："+designer.getNum());
		// Status 5 shows 已完成; status 4 shows a countdown, or empty text when no time remains; any
		// other status sets nothing on the time view.
		if (designer.getCfSta()==5){
			holder.setText(R.id.textView_time,"已完成");
		}else if (designer.getCfSta()==4){
			if (designer.getRemainTime()>0){
				holder.setTimes(R.id.textView_time, TimeUtil.getReduceTime(TimeUtil.getTime2(designer.getRemainTime())));
			}else {
				holder.setText(R.id.textView_time,"");
			}
		}
	}
}
