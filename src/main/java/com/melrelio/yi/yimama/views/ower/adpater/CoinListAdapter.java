/*
 * Renders wallet transaction records into rows of time, signed amount, type and description.
 * convert blanks all four fields, then fills them from the record according to its bizType code,
 * formatting the amount through FormatRmb after converting it with Double.valueOf.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CoinListRes;
import com.melrelio.yi.yimama.utils.FormatRmb;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class CoinListAdapter extends CommAdapter<CoinListRes.CashoutRecordListEntity> {


    public CoinListAdapter(Context mContext, List<CoinListRes.CashoutRecordListEntity> lists) {
        super(mContext, lists, R.layout.adapter_coin_list);
    }


    @Override
    public void convert(ViewHolder holder, CoinListRes.CashoutRecordListEntity designer) {
        // Clearing all four fields first means any field the branches below skip stays empty
        // instead of keeping earlier text.
        holder.setText(R.id.order_time,"");
        holder.setText(R.id.order_coin,"");
        holder.setText(R.id.order_type,"");
        holder.setText(R.id.order_name,"");
        // Records with a null or empty bizType are shown with all fields blank.
        if(designer.getBizType()!=null&&!designer.getBizType().equals("")){
            // createTime is shown unformatted through string concatenation.
            holder.setText(R.id.order_time,""+designer.getCreateTime());
            // Types "1" and "2" get a "-" prefix, and "3", "4", "5" and "7" get "+". Any other
            // value, such as "6", leaves the amount and both labels blank.
            if (designer.getBizType().equals("1")) {
                // The sum goes through Double.valueOf before formatting. For example, a sum of
                // 12.5 shows as "-" followed by FormatRmb's text for 12.5.
                holder.setText(R.id.order_coin,"-"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"付款");
                holder.setText(R.id.order_name,"用户付款");
            } else if (designer.getBizType().equals("2")) {
                holder.setText(R.id.order_coin,"-"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"提现");
                holder.setText(R.id.order_name,"用户提现");
            } else if (designer.getBizType().equals("3")) {
                // Types from "3" on use "+" instead of "-", with the same amount formatting.
                holder.setText(R.id.order_coin,"+"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"返现");
                holder.setText(R.id.order_name,"系统返现");
            } else if (designer.getBizType().equals("4")) {
                holder.setText(R.id.order_coin,"+"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"充值");
                holder.setText(R.id.order_name,"用户充值");
            }
            else if (designer.getBizType().equals("5")) {
                holder.setText(R.id.order_coin,"+"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"分销");
                holder.setText(R.id.order_name,"用户分销");
            } else if (designer.getBizType().equals("7")) {
                holder.setText(R.id.order_coin,"+"+ FormatRmb.formatRmb(Double.valueOf(designer.getOrderTotalSum())));
                holder.setText(R.id.order_type,"退款");
                holder.setText(R.id.order_name,"系统退款");
            }
        }

    }
}
