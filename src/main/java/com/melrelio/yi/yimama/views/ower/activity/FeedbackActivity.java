/*
 * Help-and-feedback screen: a list whose header row offers three actions and whose body lists FAQ
 * questions grouped by category. onCreate wires the header buttons, attaches the adapter to the
 * shared dataList, then posts listAllQuestion and, on result code "20010", rebuilds dataList and
 * notifies the adapter. The contact button calls getSystemUser, which fetches a customer-service
 * account and offers to dial its phone; the phone row offers a fixed number; the feedback row
 * opens FeedbackPostActivity. userPhone is written in getSystemUser's callback and read later by
 * its dialog's confirm button.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.response.FAQRes;
import com.melrelio.yi.yimama.model.response.SystemUserRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.ower.adpater.FeedbackAdapter;
import com.melrelio.yi.yimama.views.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * The adapter is built over this same list object, so the callback must change it in place and
     * then notify, never assign a new list.
     */
    private List<FeedbackAdapter.FeedbackBean> dataList = new ArrayList<>();
    /**
     * Kept as a field so the asynchronous callback can notify it after dataList changes.
     */
    private FeedbackAdapter adapter;
    /**
     * Holds the phone from the latest customer-service lookup; read when the dial dialog's confirm
     * button is tapped.
     */
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText("帮助与反馈");
        ListView feedback_list = (ListView) findViewById(R.id.feedback_list);
        // Added below through addHeaderView, so it scrolls with the list and sits above every
        // adapter row.
        View headerView = getLayoutInflater().inflate(R.layout.adapter_feedback_header, null);
        headerView.findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSystemUser();
            }
        });
        headerView.findViewById(R.id.tele_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming starts ACTION_CALL, which dials at once instead of opening the
                // dialer; that needs the CALL_PHONE permission, and without it startActivity
                // throws a SecurityException.
                CustomDialog.Builder builder=new CustomDialog.Builder(FeedbackActivity.this);
                builder.setMessage("拨打官方电话");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"0000-00000000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        headerView.findViewById(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackActivity.this, FeedbackPostActivity.class));
            }
        });
        // The header is added before setAdapter, since older platform releases throw if
        // addHeaderView comes after the adapter is set.
        feedback_list.addHeaderView(headerView);
        adapter = new FeedbackAdapter(this, dataList);
        feedback_list.setAdapter(adapter);
        // This request carries only a header; no data entity is set.
        BaseRequest baseRequest = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("listAllQuestion");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        baseRequest.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/qa/listAllQuestion", baseRequest, FAQRes.class, new OkHttpUtils.OnOkHttpListener<FAQRes>() {
            @Override
            public void onOkResponse(BaseResponse<FAQRes> responseObject) {
                // This screen treats only "20010" as success, not the "00000" checked by the order
                // and FAQ detail screens.
                if ("20010".equals(responseObject.getResultCode())) {
                    FAQRes res = JsonUtil.getObj(responseObject.getData(), FAQRes.class);
                    // A null qaList leaves the rows already shown untouched and does not notify
                    // the adapter.
                    if (res.getQaList() != null) {
                        // Each category becomes a header row followed by its questions
                        dataList.clear();
                        for (FAQRes.QaListEntity qaListEntity : res.getQaList()) {
                            FeedbackAdapter.FeedbackBean bean = new FeedbackAdapter.FeedbackBean();
                            // A true tag marks a category row holding code and name; the false tag
                            // below marks a question row holding question text and xuid.
                            bean.setTag(true);
                            bean.setCode(String.valueOf(qaListEntity.getCode()));
                            // String.valueOf turns a null name into the text "null" rather than a
                            // null reference.
                            bean.setName(String.valueOf(qaListEntity.getName()));
                            dataList.add(bean);
                            // A category with no qlist adds only its header row. For example,
                            // two categories with 3 and 1 questions give 6 rows.
                            if (qaListEntity.getQlist() == null) {
                                continue;
                            }
                            for (FAQRes.QaListEntity.QlistEntity qlistEntity : qaListEntity.getQlist()) {
                                FeedbackAdapter.FeedbackBean bean2 = new FeedbackAdapter.FeedbackBean();
                                bean2.setTag(false);
                                bean2.setQuestion(String.valueOf(qlistEntity.getQuestion()));
                                // As with the name, a null xuid becomes the text "null".
                                bean2.setXuid(String.valueOf(qlistEntity.getXuid()));
                                dataList.add(bean2);
                            }
                        }
                        // Called once after all categories are added, so the list redraws a single
                        // time per reply.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other result code keeps the previous rows and shows a fixed failure
                    // toast.
                    ToastUtils.ToastMakeText(FeedbackActivity.this, "获取地址信息失败");
                }
            }
        });
    }
  /**
   * Asks the server for a customer-service account, sending type 4, and on result code "20020"
   * offers to call that account's phone. The customer field arrives as a JSON string inside the
   * data, so it is parsed a second time with fastjson into User. Each tap on the contact button
   * sends a new request.
   */
  private void getSystemUser(){
      SystemUserReq req = new SystemUserReq();
      SystemUserReq.DataEntity dataEntity = new SystemUserReq.DataEntity();
      BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
      dataEntity.setType(4);
      headerEntity.setClientRes("andriod");
      headerEntity.setMsgId(UUID.randomUUID().toString());
      headerEntity.setMsgType("getSysCustomer");
      headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
      headerEntity.setToken("" + SPUtils.getParam(FeedbackActivity.this, "token", ""));
      req.setData(dataEntity);
      req.setHeader(headerEntity);
      OkHttpUtils.getInstance().post("api/user/getSysCustomer", req, SystemUserRes.class, new OkHttpUtils.OnOkHttpListener<SystemUserRes>() {
          @Override
          public void onOkResponse(BaseResponse<SystemUserRes> responseObject) {
              if ("20020".equals(responseObject.getResultCode())) {
                  SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                  // parseObject returns null for a null customer string, and then no dialog and no
                  // message appear.
                  SystemUserRes.User user = JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
                  if (user != null) {
                      user.getUsername();
                      user.getAvatarImg();
                      user.getUserNick();
                      // Stored in the field so the confirm listener below dials the number from
                      // this lookup; a later lookup overwrites it.
                      userPhone = user.getUserPhone();
                      CustomDialog.Builder builder=new CustomDialog.Builder(FeedbackActivity.this);
                      builder.setMessage("拨打客服电话？");
                      builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();

                          }
                      });
                      builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // Uses userPhone as it is at tap time; a null phone produces the URI
                              // "tel:null".
                              Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+userPhone));
                              startActivity(intent);
                              dialog.dismiss();
                          }
                      });
                      builder.create().show();
                  }
              } else {
                  // Failure shows the server's own message instead of a fixed text.
                  ToastUtils.ToastMakeText(FeedbackActivity.this, responseObject.getResultMsg());
              }
          }
      });
  }
}
