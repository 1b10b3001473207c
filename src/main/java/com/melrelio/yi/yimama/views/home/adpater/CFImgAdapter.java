package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.model.response.CFInfoRes;

import java.util.ArrayList;

/**
 * A work's image grid, as in the detail screen: CFImgAdapter1 under the name the other screens use.
 */
public class CFImgAdapter extends CFImgAdapter1 {

    public CFImgAdapter(Context context, ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> list) {
        super(context, list);
    }
}
