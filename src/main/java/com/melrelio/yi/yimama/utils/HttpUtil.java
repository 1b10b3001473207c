/*
 * Uploads an image body through one shared OkHttpClient and reports the parsed reply as a
 * FileBean. getInstance creates the single HttpUtil on its first call and returns it afterwards.
 * uploadImg posts to BASE_URL plus im/post_upload, and PostFileCallback turns the reply JSON into
 * a FileBean. The wrapper reposts delivery onto the main looper, so the caller's IHttpUtil gets
 * each result, including null on failure, on the UI thread.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    private static HttpUtil single = null;
    /**
     * Created once in the private constructor and reused for every upload.
     */
    private final OkHttpClient client;

    private HttpUtil() {
        client = new OkHttpClient();
    }

    public static HttpUtil getInstance() {
        if (single == null) {
            single = new HttpUtil();
        }
        return single;
    }

    /**
     * Asynchronous: the result reaches iHttpUtil on the UI thread. The lock only covers building
     * and enqueuing the call.
     */
    public synchronized void uploadImg(Context context, RequestBody params, IHttpUtil iHttpUtil) {
        Request build = new Request.Builder().url(OkHttpUtils.BASE_URL + "im/post_upload").post(params).build();
        // The lambda is itself an IHttpUtil, so PostFileCallback calls it directly from OkHttp's
        // worker thread and needs no knowledge of threading.
        client.newCall(build).enqueue(new PostFileCallback(context, fileBean -> new Handler(Looper.getMainLooper()).post(() -> iHttpUtil.callBackResult(fileBean))));
    }

    private class PostFileCallback implements Callback {
        private Context context;
        private IHttpUtil iHttpUtil;

        public PostFileCallback(Context context, IHttpUtil iHttpUtil) {
            this.context = context;
            this.iHttpUtil = iHttpUtil;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            iHttpUtil.callBackResult(null);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            FileBean fileBean = new FileBean();
            try {
                // The body is read whole; if it is not valid JSON, the catch leaves fileBean with
                // no fields set, and it is still delivered.
                JSONObject jsonObject = new JSONObject(response.body().string());
                fileBean.setFileName(jsonObject.optString("fileName",""));
                // The relative path: each consumer adds its media host.
                fileBean.setFilePath(jsonObject.optString("filePath",""));
                fileBean.setFlag(jsonObject.optString("flag",""));
                fileBean.setMsg(jsonObject.optString("msg",""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("HttpUtil",fileBean.toString());
            iHttpUtil.callBackResult(fileBean);
        }
    }
}
