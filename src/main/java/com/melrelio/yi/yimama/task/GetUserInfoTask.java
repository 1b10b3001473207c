/*
 * Runs a user lookup as an AsyncTask. The background step builds a getUserInfo request for the
 * numeric id in the first argument, stamps the header with a fresh message id, the current time
 * and the stored token, and posts it through the shared OkHttpUtils client to api/user/get. The
 * reply is handled in the OnOkHttpListener callback. onPostExecute hands the background result to
 * the TaskInterface listener: onSuccess when it is non-null, onFail otherwise.
 */
package com.melrelio.yi.yimama.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.interfaces.TaskInterface;
import com.melrelio.yi.yimama.model.request.UserInfoReq;
import com.melrelio.yi.yimama.model.response.UserinfoRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GetUserInfoTask extends AsyncTask<String, Object, UserinfoRes.Follow> {

    private Context context;
    private TaskInterface<UserinfoRes.Follow> listener;

    public GetUserInfoTask(TaskInterface<UserinfoRes.Follow> listener, Context context) {
        this.listener = listener;
        this.context=context;
    }

    @Override
    protected UserinfoRes.Follow doInBackground(String... params) {
        try {
            Map<String, String> request_params = new HashMap<>();
            UserInfoReq request = new UserInfoReq();
            UserInfoReq.DataEntity dataEntity = new UserInfoReq.DataEntity();
            BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

            // params[0] must exist and be a decimal integer; otherwise parsing throws before any
            // request is sent, and the catch below absorbs it.
            dataEntity.setTid(Integer.parseInt(params[0]));

            headerEntity.setClientRes("andriod");
            headerEntity.setMsgId(UUID.randomUUID().toString());
            headerEntity.setMsgType("getUserInfo");
            headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
            // Concatenating with an empty string turns whatever SPUtils returns into a String.
            headerEntity.setToken("" + SPUtils.getParam(context, "token", ""));

            request.setData(dataEntity);
            request.setHeader(headerEntity);

            OkHttpUtils.getInstance().post("api/user/get", request, UserinfoRes.class, new OkHttpUtils.OnOkHttpListener() {
                @Override
                public void onOkResponse(BaseResponse responseObject) {
                    // Only code 20010 counts as success; any other code, null included, shows the
                    // failure toast, which requires context to be an Activity.
                    if("20010".equals(responseObject.getResultCode())){
                         UserinfoRes response = JsonUtil.getObj(responseObject.getData(), UserinfoRes.class);
                    }else{
                        ToastUtils.ToastMakeText((Activity) context,"操作失败");
                    }
                }
            });


        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(UserinfoRes.Follow result) {
        super.onPreExecute();
        if (result != null) {
            listener.onSuccess(result);
        } else {
            listener.onFail();
        }
    }

}
