/*
 * Fills each product row with a cover picture, a description, a crowdfunding target and a price
 * divided by 100, using CommAdapter's holder and the product row layout.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.DgProductRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class DgProductAdapter extends CommAdapter<DgProductRes.DesignList.Product> {

    public DgProductAdapter(Context context, List<DgProductRes.DesignList.Product> lists) {
        super(context, lists, R.layout.adapter_home_dgproduct);
    }

    @Override
    public void convert(ViewHolder holder, DgProductRes.DesignList.Product data) {
        // Empty or missing picture paths pass null to setImage3, so every row still goes through
        // the same image call.
        if(data.getFrontPic()!=null&&!data.getFrontPic().equals("")){
            holder.setImage3(R.id.imageView_head, "http://res2.media-cdn.example/media/"+data.getFrontPic());
        }else{
            holder.setImage3(R.id.imageView_head,null);
        }
        holder.setText(R.id.textView_title,data.getDescription());
        // The target number follows a fixed label meaning crowdfunding target.
        holder.setText(R.id.textView_num,"众筹目标："+data.getSorderamount());
        // Float division: a price of 12345 shows as ￥123.45, and 500 as ￥5.0.
        holder.setText(R.id.textView_price,"￥"+(float)data.getPrice()/100);

    }

}
