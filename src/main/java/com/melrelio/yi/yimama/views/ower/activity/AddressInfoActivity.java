/*
 * Screen for entering a delivery address, either a new one or one passed in the launching Intent
 * under "address" for editing. Name, postcode, phone and detail go in edit fields. The
 * province/city/area choice lives in a text view whose tag holds a three-element code array,
 * filled either from the passed address or by the wheel picker. Picker data loads from the server
 * in stages: provinces first, then the cities of one province, then the areas of one city, each
 * stage filling index-aligned nested lists that the next stage and the picker read. Saving
 * validates the fields, then posts an add or update request and returns RESULT_OK when the
 * server's result code matches.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AddAddressReq;
import com.melrelio.yi.yimama.model.request.AreasReq;
import com.melrelio.yi.yimama.model.request.CitiesReq;
import com.melrelio.yi.yimama.model.request.UpdateAddressReq;
import com.melrelio.yi.yimama.model.response.AddressRes;
import com.melrelio.yi.yimama.model.response.AreasRes;
import com.melrelio.yi.yimama.model.response.CitiesRes;
import com.melrelio.yi.yimama.model.response.ProRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressInfoActivity extends BaseActivity {


    /**
     * Kept so the anonymous callbacks can pass this activity as a Context for toasts and token
     * reads.
     */
    private AddressInfoActivity activity;
    private EditText user_name_edit, user_code_edit, user_phone_edit, user_add2_edit;
    /**
     * Not typed into; clicking it opens the picker. Its text is the shown place name, and its tag
     * is the String[] {province code, city code, area code} that addAddress and updateAddress
     * read.
     */
    private TextView user_add1_edit;

    /**
     * True when no address came in the Intent, which also means address is null. Chooses
     * addAddress over updateAddress on save.
     */
    private boolean isAdd;

    /**
     * Province entries, each a map with "name" and "code" keys. allProStringList holds the same
     * names in the same order for the first wheel.
     */
    private ArrayList<Map<String, String>> allProList = new ArrayList<>();
    private ArrayList<String> allProStringList = new ArrayList<>();
    /**
     * The outer index is the province's index in allProList. getPro puts one empty list per
     * province, and getCity replaces that slot once the province's cities load, so provinces never
     * visited stay empty.
     */
    private ArrayList<ArrayList<Map<String, String>>> allCityList = new ArrayList<>();
    private ArrayList<ArrayList<String>> allCityStringList = new ArrayList<>();
    /**
     * Not used: each province keeps its own area lists in allAreaList.
     */
    final ArrayList<ArrayList<Map<String, String>>> allItemCityList = new ArrayList<>();
    final ArrayList<ArrayList<String>> allItemCityStringList = new ArrayList<>();
    /**
     * Indexed [province][city]. A city's slot is an empty list until getArea fills it, so an empty
     * inner list means either not loaded yet or no areas.
     */
    private ArrayList<ArrayList<ArrayList<Map<String, String>>>> allAreaList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> allAreaStringList = new ArrayList<>();
    /**
     * Created here, but it gets its data and listeners only in updatePicker.
     */
    private OptionsPickerView<String> pvOptions;

    /**
     * The address being edited, or null when adding. updateAddress sends its delivery id.
     */
    private AddressRes.AddressListEntity address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);

        activity = this;
        pvOptions = new OptionsPickerView<>(this);
        // A non-null extra switches the screen into edit mode below.
        address = getIntent().getParcelableExtra("address");


        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.textView_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first empty field, toasting a message
                // that names it. A request goes out only when all five are filled.
                if (user_name_edit.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "未填写姓名");
                } else if (user_code_edit.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "未填写邮编");

                } else if (user_phone_edit.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "未填写手机号");

                } else if (user_add2_edit.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "未填写详细地址");

                } else if (user_add1_edit.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "未选择地址");

                } else if (isAdd) {
                    addAddress();
                } else {
                    updateAddress();
                }
            }
        });

        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        user_name_edit = (EditText) findViewById(R.id.user_name_edit);
        user_code_edit = (EditText) findViewById(R.id.user_code_edit);
        user_phone_edit = (EditText) findViewById(R.id.user_phone_edit);
        user_add2_edit = (EditText) findViewById(R.id.user_add2_edit);
        user_add1_edit = (TextView) findViewById(R.id.user_add1_edit);


        user_add1_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before showing the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Until the first area response reaches updatePicker, the picker has no data set.
                pvOptions.show();

            }
        });


        if (address != null) {
            isAdd = false;
            textView_title.setText("修改地址");
            user_name_edit.setText(address.getFullname());
            user_code_edit.setText(address.getPostCode());
            user_phone_edit.setText(address.getMobilephone());
            // Shows the saved names joined with no separator. The saved codes go into the tag, so
            // the address can be saved unchanged without opening the picker.
            user_add1_edit.setText(address.getProv() + address.getCity() + address.getAreaname());
            user_add1_edit.setTag(new String[]{address.getProvCode(), address.getCityCode(), address.getAreaCode()});
            user_add2_edit.setText(address.getAddress());
        } else {
            isAdd = true;
            textView_title.setText("新增地址");

        }

        // Loads picker data in both modes. The picker's first selection is the first province and
        // city, not the saved ones.
        initCity();

    }

    /**
     * Builds the add request from the current fields and tag codes and posts it. Result code
     * "40000" sets RESULT_OK and closes the screen; any other code toasts a failure and the screen
     * stays open.
     */
    private void addAddress() {
        AddAddressReq request = new AddAddressReq();
        AddAddressReq.DataEntity dataEntity = new AddAddressReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setUserName(user_name_edit.getText().toString());
        dataEntity.setPostCode(user_code_edit.getText().toString());
        dataEntity.setMobliePhone(user_phone_edit.getText().toString());
        dataEntity.setAddressDetail(user_add2_edit.getText().toString());
        // Relies on the tag having been set, which the save listener's non-empty check on
        // user_add1_edit implies.
        String[] address = (String[]) user_add1_edit.getTag();
        dataEntity.setProvCode(address[0]);
        dataEntity.setCityCode(address[1]);
        dataEntity.setAreaCode(address[2]);


        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        // Each request gets a fresh timestamp and the token stored under "token", with "" as the
        // default. The token is concatenated to a string so any stored type is sent as text.
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setHeader(headerEntity);
        request.setData(dataEntity);

        OkHttpUtils.getInstance().post("api/adr/addUserAddress", request, AddressRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("40000".equals(responseObject.getResultCode())) {
                    AddressInfoActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "添加失败");

                }
            }
        });


    }


    /**
     * Works like addAddress, but posts to the update endpoint with the edited address's delivery
     * id, and success is result code "20040".
     */
    private void updateAddress() {
        UpdateAddressReq request = new UpdateAddressReq();
        UpdateAddressReq.DataEntity dataEntity = new UpdateAddressReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setUserName(user_name_edit.getText().toString());
        dataEntity.setPostCode(user_code_edit.getText().toString());
        dataEntity.setMobliePhone(user_phone_edit.getText().toString());
        dataEntity.setAddressDetail(user_add2_edit.getText().toString());
        // this.address is non-null here: updateAddress runs only when isAdd is false, and onCreate
        // sets that only for a non-null address.
        dataEntity.setDeliveryId(this.address.getDeliveryid() + "");
        // This local shadows the address field; the field is used only on the line above.
        String[] address = (String[]) user_add1_edit.getTag();
        dataEntity.setProvCode(address[0]);
        dataEntity.setCityCode(address[1]);
        dataEntity.setAreaCode(address[2]);

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setHeader(headerEntity);
        request.setData(dataEntity);

        OkHttpUtils.getInstance().post("api/adr/updateUserAddress", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20040".equals(responseObject.getResultCode())) {
                    AddressInfoActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.ToastMakeText(AddressInfoActivity.this, "修改失败");

                }
            }
        });

    }

    private void initCity() {

        getPro();


    }

    /**
     * Loads the province list, then chains into getCity for the first province. Example: a
     * response with 3 provinces leaves allProList at 3 maps and each of allCityList,
     * allCityStringList, allAreaList and allAreaStringList at 3 empty lists, then requests the
     * cities of province 0.
     */
    private void getPro() {
        final ArrayList<Map<String, String>> proList = new ArrayList<>();
        final ArrayList<String> proStringList = new ArrayList<>();

        // Sends only a header; the province request sets no data fields.
        BaseRequest request = new BaseRequest();
        BaseRequest.DataEntity dataEntity = new BaseRequest.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();


        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/adr/pro", request, ProRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // "20010" is the success code that the province, city and area responses all
                // check.
                if ("20010".equals(responseObject.getResultCode())) {

                    ProRes proRes = JsonUtil.getObj(responseObject.getData(), ProRes.class);
                    for (ProRes.ProListEntity pro :
                            proRes.getProList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", pro.getName());
                        map.put("code", pro.getCode());
                        proList.add(map);
                        proStringList.add(pro.getName());
                    }
                    // Appended rather than replaced; getPro runs once, from initCity in onCreate.
                    allProList.addAll(proList);
                    allProStringList.addAll(proStringList);


                    // One placeholder per province keeps the nested lists index-aligned with
                    // allProList. getCity's set(index, ...) needs this, since set on a missing
                    // index throws IndexOutOfBoundsException.
                    for (Map<String, String> Item :
                            allProList) {
                        allCityList.add(new ArrayList<Map<String, String>>());
                        allCityStringList.add(new ArrayList<String>());
                        allAreaStringList.add(new ArrayList<ArrayList<String>>());
                        allAreaList.add(new ArrayList<ArrayList<Map<String, String>>>());

                    }

                    // Reads the first province, so the province list must be non-empty at this
                    // point.
                    getCity(0, allProList.get(0).get("code"), null);


                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址失败");

                }
            }
        });


    }

    /**
     * Loads the cities of the province at index, whose code is passed in, and installs them in
     * that province's slot. It is called with a null callback for the first province, and with the
     * picker's callback when the first wheel moves. Either way it then loads the first city's
     * areas, which rebuilds the picker through getArea. Example: index 2 with 4 cities sets
     * allCityList[2] to 4 maps and allAreaList[2] to 4 empty lists.
     */
    private void getCity(final int index, String code, final WheelOptions.Callback callback) {
        final ArrayList<Map<String, String>> itemCityList = new ArrayList<>();
        final ArrayList<String> itemCityStringList = new ArrayList<>();
        CitiesReq request = new CitiesReq();
        CitiesReq.DataEntity dataEntity = new CitiesReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();


        dataEntity.setAddressCode(code);

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(activity, "token", "") + "");

        request.setHeader(headerEntity);
        request.setData(dataEntity);

        OkHttpUtils.getInstance().post("api/adr/cities", request, CitiesRes.class, new OkHttpUtils.OnOkHttpListener() {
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
                    allCityList.set(index, itemCityList);
                    allCityStringList.set(index, itemCityStringList);

                    // Fresh area lists replace any loaded earlier for this province, so revisiting
                    // a province fetches its areas again.
                    allAreaList.set(index, new ArrayList<ArrayList<Map<String, String>>>());
                    allAreaStringList.set(index, new ArrayList<ArrayList<String>>());
                    for (Map<String, String> city : itemCityList) {
                        allAreaList.get(index).add(new ArrayList<Map<String, String>>());
                        allAreaStringList.get(index).add(new ArrayList<String>());
                    }
                    // Goes on to load the areas of this province's first city, if it has one.
                    if (!itemCityList.isEmpty()) {
                        // Passes a null callback, so nothing is notified for this area load;
                        // updatePicker then selects this province and its city 0.
                        getArea(index, 0, allProList.get(index).get("code"), itemCityList.get(0).get("code"), null);
                    }

                    // Runs right away, not after the area response.
                    if (callback != null) {
                        callback.callback(index);
                    }

                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址失败");

                }
            }
        });
    }

    /**
     * Loads the areas of the city at index2 within province index1, using the province and city
     * codes. It needs getCity to have already sized allAreaList[index1] to cover index2. Both
     * callers ensure this: getCity passes 0 only for a non-empty city list, and the second-wheel
     * listener checks index2 against the city count.
     */
    private void getArea(final int index1, final int index2, String code1, String code2, final WheelOptions.Callback callback) {

        final ArrayList<Map<String, String>> itemAreaList = new ArrayList<>();
        final ArrayList<String> itemAreaStringList = new ArrayList<>();
        AreasReq request = new AreasReq();
        AreasReq.DataEntity dataEntity = new AreasReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();


        dataEntity.setProvCode(code1);
        dataEntity.setCityCode(code2);

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(activity, "token", "") + "");

        request.setHeader(headerEntity);
        request.setData(dataEntity);

        OkHttpUtils.getInstance().post("api/adr/areas", request, AreasRes.class, new OkHttpUtils.OnOkHttpListener() {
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
                    allAreaList.get(index1).set(index2, itemAreaList);
                    allAreaStringList.get(index1).set(index2, itemAreaStringList);

                    if (callback != null) {
                        // This callback gets the city index, while getCity's gets the province
                        // index.
                        callback.callback(index2);
                    }
                    // Each area response resets all three picker columns and moves the selection
                    // to (index1, index2, 0), so the area wheel starts at its first entry.
                    updatePicker(index1, index2);

                } else {
                    ToastUtils.ToastMakeText(activity, "获取地址失败");

                }
            }
        });
    }

    /**
     * Hands the current nested name lists to the picker and registers its listeners again on every
     * call. The name lists line up by position with allProList, allCityList and allAreaList, which
     * the select listener relies on to map wheel indexes back to codes.
     */
    private void updatePicker(final int index1, final int index2) {
        pvOptions.setPicker(allProStringList, allCityStringList, allAreaStringList, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(index1, index2, 0);
        pvOptions.setTitle("地区");

//获取二级
        pvOptions.setOnItemOneListen(new WheelOptions.OnItemOneSelectListen() {//设置监听，滚动的时候更新对应的二三级标签

            @Override
            public void onItemOneListen(int index, WheelOptions.Callback callback) {
                // Fetches the province's cities again even if they were loaded before; see
                // getCity.
                getCity(index, allProList.get(index).get("code"), callback);
            }
        });
//获取三级
        pvOptions.setOnItemTwoListen(new WheelOptions.OnItemTwoSelectListen() {
            @Override
            public void onItemTwoListen(int index, int index2, WheelOptions.Callback callback) {
                // This is the entry count of the province's map, which getPro fills with name and
                // code, not a count of cities.
                int proSize = (allProList.get(index)).size();
                int citiSize = (allCityList.get(index)).size();
                // Skips the request when the province's cities have not arrived yet (citiSize 0)
                // or when index2 is past the end of them.
                if (proSize != 0 && citiSize != 0 && index2 < citiSize) {
                    getArea(index, index2, allProList.get(index).get("code"), allCityList.get(index).get(index2).get("code"), callback);
                }
            }
        });
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String[] codes;
                // A province without cities has no city to pick.
                if (option2 >= allCityList.get(options1).size()) {
                    return;
                }
                // An empty area list shows only the province and city names, and areas still
                // loading look the same. Example: options (1, 2, 0) with 3 areas in
                // allAreaList[1][2] shows province 1, city 2 and area 0 joined, and tags their
                // three codes.
                if (allAreaList.get(options1).get(option2).size() == 0) {
                    user_add1_edit.setText(allProList.get(options1).get("name")
                            + allCityList.get(options1).get(option2).get("name"));
                    codes = new String[]{allProList.get(options1).get("code"), allCityList.get(options1).get(option2).get("code"), ""};
                } else {
                    user_add1_edit.setText(allProList.get(options1).get("name")
                            + allCityList.get(options1).get(option2).get("name")
                            + allAreaList.get(options1).get(option2).get(options3).get("name")
                    );
                    codes = new String[]{allProList.get(options1).get("code"), allCityList.get(options1).get(option2).get("code"), allAreaList.get(options1).get(option2).get(options3).get("code")};
                }
                // Tag and text change together, which the save listener relies on.
                user_add1_edit.setTag(codes);
            }
        });


    }


}
