/*
 * Feeds a ListView with babies, each row showing a round avatar, the name, the birthday and a
 * gender label. getView reuses recycled row views through a ViewHolder kept in the view's tag and
 * reads the baby at each position from the list given to the constructor.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BabysAdapter extends BaseAdapter{

    /**
     * Kept as given, without a copy. getCount and getView read it directly, so row count and
     * content follow its current state.
     */
    private List<MamaInfoRes.Mama.Baby> lists ;
    private Context context;


    public BabysAdapter(Context context,List<MamaInfoRes.Mama.Baby> lists) {
        this.context = context;
        this.lists=lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MamaInfoRes.Mama.Baby baby=lists.get(position);
        ViewHolder mHolder;
        // A fresh view is inflated and its child views looked up; a recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_info_baby1, parent,false);
            mHolder.item_user_info_baby1 = (ImageView) convertView.findViewById(R.id.imageView_titlephoto);
            mHolder.baby_name = (TextView) convertView.findViewById(R.id.baby_name);
            mHolder.baby_birthday = (TextView) convertView.findViewById(R.id.baby_birthday);
            mHolder.baby_age = (TextView) convertView.findViewById(R.id.baby_age);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty URL is still passed to displayImage, as null, so the loader handles this
        // view with the same round options instead of leaving the view untouched.
        if (lists.get(position).getHeaderImg()!=null&&!lists.get(position).getHeaderImg().equals("")){
            ImageLoader.getInstance().displayImage(lists.get(position).getHeaderImg(),
                    mHolder.item_user_info_baby1,
                    ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img,999));
        }else{
            ImageLoader.getInstance().displayImage(null,
                    mHolder.item_user_info_baby1,
                    ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img,999));
        }
        mHolder.baby_name.setText(lists.get(position).getBabyName());
        // Gender "0" gets one label, and any other value, null included, gets the other.
        if("0".equals(lists.get(position).getGender())){
            mHolder.baby_age.setText("小公举");
        } else {
            mHolder.baby_age.setText("小王纸");
        }
        // String.valueOf shows the birthday as it is stored, without formatting.
        mHolder.baby_birthday.setText(String.valueOf(lists.get(position).getBirthday()));
        return convertView;
    }

    class ViewHolder {
        private ImageView item_user_info_baby1;
        private TextView baby_name;
        private TextView baby_birthday;
        private TextView baby_age;
    }
}
