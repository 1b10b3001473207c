/*
 * Sends a request to the backend and returns the reply on the main thread. One shared instance
 * holds a single OkHttpClient and a main-looper Handler. post() serializes the request with
 * fastjson and enqueues it. Both OkHttp callbacks then pass through deliver(), which replaces a
 * missing reply with a "-1" result and a fixed message, stamps the path, and posts the listener
 * call.
 */
package com.melrelio.yi.yimama.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Posts a request's {header, data} JSON to BASE_URL plus the path and hands the parsed reply to
 * the listener on the main thread, with getUrl() set to the path as given. A failed call reaches
 * the listener too, with a null result code.
 */
public class OkHttpUtils {

    /** 服务器地址: the backend on this machine. */
    public static String BASE_URL = "http://127.0.0.1:8086/";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance lazily. It is synchronized so that two first callers still share one
     * client and one handler.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void post(final String url, BaseRequest request, final Class<?> clazz, final OnOkHttpListener listener) {
        // BASE_URL is read on every call, so changing it affects only later posts. url is a path
        // relative to it.
        Request build = new Request.Builder().url(BASE_URL + url)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(request))).build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(url, null, listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                BaseResponse res = null;
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    // data is taken out before binding, so the String field never has to hold an
                    // object. An object or array is written back as JSON text, so {"a":1} becomes
                    // "{\"a\":1}". A string is kept as is, and an absent value stays null.
                    Object data = json.remove("data");
                    res = (BaseResponse) json.toJavaObject(clazz);
                    res.setData(data == null || data instanceof String ? (String) data : JSON.toJSONString(data));
                } catch (Exception e) {
                    // If the body is not a JSON object, or clazz is not a BaseResponse, the
                    // failure reply is used instead. The HTTP status code is not checked.
                    res = null;
                }
                deliver(url, res, listener);
            }
        });
    }

    private void deliver(String url, BaseResponse res, final OnOkHttpListener listener) {
        if (res == null) {
            res = new BaseResponse();
            res.setResultCode("-1");
            res.setResultMsg("网络连接失败");
        }
        res.setUrl(url);
        final BaseResponse result = res;
        // The callbacks run on an OkHttp thread; posting to the main looper lets listeners update
        // views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOkResponse(result);
            }
        });
    }

    public interface OnOkHttpListener<T> {
        void onOkResponse(BaseResponse<T> responseObject);
    }
}
