/*
 * Lets the user pick a province, city and district from lists loaded over the network, and hands
 * the chosen text back to the calling screen. Loading is a chain: getPro fetches the provinces,
 * getCity fetches one province's cities, and getArea fetches one city's districts. Each accepted
 * getArea reply redraws the three-wheel picker through updatePicker, with that province and city
 * selected. The loaded data sit in parallel nested lists indexed by province, then city, then
 * district, with a name/code map list beside a name-only list at each level for the picker.
 * Confirming a choice in the picker writes the names into edit_area, and the submit button returns
 * that text as the "edit_area" extra.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AreasReq;
import com.melrelio.yi.yimama.model.request.CitiesReq;
import com.melrelio.yi.yimama.model.response.AreasRes;
import com.melrelio.yi.yimama.model.response.CitiesRes;
import com.melrelio.yi.yimama.model.response.ProRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SetAreaActivity extends AppCompatActivity {
    /**
     * Reference to this activity, used as the Context inside the network listeners.
     */
    private SetAreaActivity activity;

    /**
     * Province entries as maps with "name" and "code" keys, in the order the server sent them;
     * allProStringList holds the same names for the first wheel.
     */
    private ArrayList<Map<String, String>> allProList = new ArrayList<>();
    private ArrayList<String> allProStringList = new ArrayList<>();
    /**
     * Cities per province, where index i belongs to province i of allProList. Each slot starts
     * empty and is replaced when getCity loads that province.
     */
    private ArrayList<ArrayList<Map<String, String>>> allCityList = new ArrayList<>();
    private ArrayList<ArrayList<String>> allCityStringList = new ArrayList<>();
    final ArrayList<ArrayList<Map<String, String>>> allItemCityList = new ArrayList<>();
    final ArrayList<ArrayList<String>> allItemCityStringList = new ArrayList<>();
    /**
     * Districts indexed by [province][city]. A city's slot stays empty until getArea loads it.
     */
    private ArrayList<ArrayList<ArrayList<Map<String, String>>>> allAreaList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> allAreaStringList = new ArrayList<>();

    private OptionsPickerView<String> pvOptions;
    private LinearLayout ll_area_all;
    private TextView edit_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_area);
        // The picker is created here but gets its data only in updatePicker, once the first
        // getArea reply has been stored.
        pvOptions = new OptionsPickerView<String>(this);
        activity = this;

        // Starts the load chain: provinces, then the first province's cities, then that city's
        // districts.
        initCity();

        ImageView btnCancel = (ImageView) findViewById(R.id.imageView_back);
        TextView btnSubmit = (TextView) findViewById(R.id.textView_right);
        TextView tv_title = (TextView) findViewById(R.id.textView_title);
        tv_title.setText("区域");
        //返回
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择区域
        ImageView iv_area = (ImageView) findViewById(R.id.iv_area);
        edit_area = (TextView) findViewById(R.id.edit_area);
        // The caller's current area text is shown as the starting value.
        String area_info = getIntent().getStringExtra("user_area_info");
        edit_area.setText(area_info);
        ll_area_all = (LinearLayout) findViewById(R.id.ll_area_all);
        ll_area_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArea(v);
            }
        });

        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确定
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty area text blocks submitting and shows a toast instead.
                if (edit_area.getText().toString().equals("")) {
                    ToastUtils.ToastMakeText(SetAreaActivity.this, "没填区域呢");
                } else {
                    // The result reuses the intent that started this activity, with the chosen
                    // text added under "edit_area".
                    Intent intent = getIntent();
                    intent.putExtra("edit_area", edit_area.getText().toString());
                    setResult(RESULT_OK, intent);
                    SetAreaActivity.this.finish();
                }

            }
        });
    }

    /**
     * 选择区域
     */
    private void setArea(View view) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the tapped view before the picker is
        // shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        pvOptions.show();
    }

    /**
     * Resets the picker with all three name lists, wheels linked and not cyclic, and selects
     * province pro, city city and the first district. It registers the wheel and confirm listeners
     * again on every call, so each getArea reply redraws the picker at the province and city just
     * loaded.
     */
    private void updatePicker(int pro, int city) {
        Log.e("aaa", "111111111111111111");
        // 三级联动效果
        pvOptions.setPicker(allProStringList, allCityStringList, allAreaStringList, true);
        // 设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(pro, city, 0);
        pvOptions.setTitle("地区");
        pvOptions.setOnItemOneListen(new WheelOptions.OnItemOneSelectListen() {
            @Override
            public void onItemOneListen(int sel, WheelOptions.Callback mCallback) {
                // Turning the first wheel loads that province's cities through getCity. This
                // replaces whatever was loaded for that province before and then loads its first
                // city's districts.
                getCity(sel, allProList.get(sel).get("code"), mCallback);
            }
        });
        pvOptions.setOnItemTwoListen(new WheelOptions.OnItemTwoSelectListen() {
            @Override
            public void onItemTwoListen(int proSel, int citySel, WheelOptions.Callback mCallback) {
                // proSize counts the entries of the province's name/code map, and citiSize counts
                // the cities loaded for it. Districts are fetched only when cities are loaded and
                // citySel lies within them; for example, with 5 cities loaded, citySel 5 sends
                // nothing.
                int proSize = allProList.get(proSel).size();
                int citiSize = allCityList.get(proSel).size();
                if (proSize != 0 && citiSize != 0 && citySel < citiSize) {
                    getArea(proSel, citySel, allProList.get(proSel).get("code"), allCityList.get(proSel).get(citySel).get("code"), mCallback);
                }

            }
        });
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int pro, int city, int area) {
                String[] addressCode;
                // A province without cities has no city to pick.
                if (city >= allCityList.get(pro).size()) {
                    return;
                }

                // A city without loaded districts gives province plus city as the text and an
                // empty third code; otherwise the district at index area is added to both. For
                // example, province A and city B with no districts give the text "AB" and the
                // codes [codeA, codeB, ""].
                if (allAreaList.get(pro).get(city).size() == 0) {
                    edit_area.setText(allProList.get(pro).get("name") + allCityList.get(pro).get(city).get("name"));
                    addressCode = new String[]{
                            allProList.get(pro).get("code"),
                            allCityList.get(pro).get(city).get("code"),
                            "",
                    };
                } else {
                    edit_area.setText(allProList.get(pro).get("name") + allCityList.get(pro).get(city).get("name") + allAreaList.get(pro).get(city).get(area).get("name"));
                    addressCode = new String[]{
                            allProList.get(pro).get("code"),
                            allCityList.get(pro).get(city).get("code"),
                            allAreaList.get(pro).get(city).get(area).get("code"),
                    };
                }
                // The three codes are kept on the view's tag, beside the names shown in its text.
                edit_area.setTag(addressCode);
            }
        });
    }


    private void initCity() {
        getPro();
    }

    /**
     * Fetches the province list. On the expected result code it fills allProList and
     * allProStringList and adds one empty city slot and one empty district slot per province, so
     * later code can index any province. It then loads the cities of province 0.
     */
    private void getPro() {
        final ArrayList<Map<String, String>> proList = new ArrayList<>();
        final ArrayList<String> proStringList = new ArrayList<>();
        BaseRequest baseRequest = new BaseRequest();
        BaseRequest.DataEntity dataEntity = new BaseRequest.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The stored token is read with an empty default and joined with "" to give a String.
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        baseRequest.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/adr/pro", baseRequest, ProRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    ProRes proRes = JsonUtil.getObj(responseObject.getData(), ProRes.class);
                    for (ProRes.ProListEntity pro : proRes.getProList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", pro.getName());
                        map.put("code", pro.getCode());
                        proList.add(map);
                        proStringList.add(pro.getName());
                    }
                    allProList.addAll(proList);
                    allProStringList.addAll(proStringList);

                    for (Map<String, String> pro : allProList) {
                        allCityList.add(new ArrayList<Map<String, String>>());
                        allCityStringList.add(new ArrayList<String>());
                        allAreaStringList.add(new ArrayList<ArrayList<String>>());
                        allAreaList.add(new ArrayList<ArrayList<Map<String, String>>>());
                    }

                    // Only the first province's cities are loaded up front; other provinces load
                    // when the first wheel turns to them.
                    getCity(0, allProList.get(0).get("code"), null);
                } else {
                    // On any other result code nothing is stored and a toast is shown.
                    ToastUtils.ToastMakeText(activity, "获取地址失败");
                }

            }
        });

    }

    /**
     * Fetches the cities of the province with addressCode and stores them at pro_index, replacing
     * that province's city and district slots. mCallback, when the picker supplies one, is called
     * with pro_index after those slots are rebuilt.
     */
    private void getCity(final int pro_index, String addressCode, final WheelOptions.Callback mCallback) {
        final ArrayList<Map<String, String>> itemCityList = new ArrayList<>();
        final ArrayList<String> itemCityStringList = new ArrayList<>();

        CitiesReq citiesReq = new CitiesReq();
        CitiesReq.DataEntity dataEntity = new CitiesReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setAddressCode(addressCode);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(activity, "token", "") + "");
        citiesReq.setHeader(headerEntity);
        citiesReq.setData(dataEntity);
        OkHttpUtils.getInstance().post("api/adr/cities", citiesReq, CitiesRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    CitiesRes citiesRes = JsonUtil.getObj(responseObject.getData(), CitiesRes.class);
                    for (CitiesRes.CitiesListEntity pro : citiesRes.getCitiesList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", pro.getName());
                        map.put("code", pro.getCode());
                        itemCityList.add(map);
                        itemCityStringList.add(pro.getName());
                    }

                    // The province's slot gets its cities, and one empty area slot per city.
                    allCityList.set(pro_index, itemCityList);
                    allCityStringList.set(pro_index, itemCityStringList);
                    allAreaList.set(pro_index, new ArrayList<ArrayList<Map<String, String>>>());
                    allAreaStringList.set(pro_index, new ArrayList<ArrayList<String>>());
                    for (Map<String, String> city : itemCityList) {
                        allAreaList.get(pro_index).add(new ArrayList<Map<String, String>>());
                        allAreaStringList.get(pro_index).add(new ArrayList<String>());
                    }

                    // Goes on to load the areas of this province's first city, if it has one.
                    if (!itemCityList.isEmpty()) {
                        getArea(pro_index, 0, allProList.get(pro_index).get("code"), itemCityList.get(0).get("code"), null);
                    }

                    // The initial load passes no callback, so this runs only for loads started by
                    // the first wheel.
                    if (mCallback != null) {
                        mCallback.callback(pro_index);
                    }

                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址失败");
                }

            }
        });
    }

    /**
     * Loads the districts of one city, stores them at city_index of province pro_index, then
     * redraws the picker with that province and city selected.
     */
    private void getArea(final int pro_index, final int city_index, String proCode, String cityCode, final WheelOptions.Callback mCallback) {
        final ArrayList<Map<String, String>> itemAreaList = new ArrayList<>();
        final ArrayList<String> itemAreaStringList = new ArrayList<>();
        AreasReq areasReq = new AreasReq();
        AreasReq.DataEntity dataEntity = new AreasReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setProvCode(proCode);
        dataEntity.setCityCode(cityCode);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(activity, "token", "") + "");
        areasReq.setHeader(headerEntity);
        areasReq.setData(dataEntity);
        OkHttpUtils.getInstance().post("api/adr/areas", areasReq, AreasRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    AreasRes areasRes = JsonUtil.getObj(responseObject.getData(), AreasRes.class);
                    for (AreasRes.AreasListEntity pro : areasRes.getAreasList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", pro.getName());
                        map.put("code", pro.getCode());
                        itemAreaList.add(map);
                        itemAreaStringList.add(pro.getName());
                    }
                    // The areas fill the slot of that city of that province.
                    allAreaList.get(pro_index).set(city_index, itemAreaList);
                    allAreaStringList.get(pro_index).set(city_index, itemAreaStringList);

                    // The picker's callback gets the city index before the picker is redrawn.
                    if (mCallback != null) {
                        mCallback.callback(city_index);
                    }
                    // Redraws with this province and city selected, which also resets the district
                    // wheel to its first entry.
                    updatePicker(pro_index, city_index);
                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址失败");
                }

            }
        });
    }
}
