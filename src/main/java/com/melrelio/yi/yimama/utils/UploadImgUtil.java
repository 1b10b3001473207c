package com.melrelio.yi.yimama.utils;

import android.content.Context;

import com.melrelio.yi.yimama.model.photo.FileBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Uploads local files through HttpUtil, one multipart request each, and hands back each file's
 * relative server path on the main thread.
 */
public class UploadImgUtil {

    private static UploadImgUtil instance;

    public static synchronized UploadImgUtil getInstance() {
        if (instance == null) {
            instance = new UploadImgUtil();
        }
        return instance;
    }

    /** One file; the result is null when the upload fails. */
    public void uploadImg(Context context, String path, IHttpUtil iHttpUtil) {
        File file = new File(path);
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("token", SPUtils.getParam(context, "token", "") + "")
                .addFormDataPart("userName", SPUtils.getParam(context, "userName", "") + "")
                .addFormDataPart("msgId", UUID.randomUUID().toString())
                .addFormDataPart("msgType", "img")
                .addFormDataPart("timestamp", TimeUtil.getTime2(System.currentTimeMillis()))
                .addFormDataPart("clientRes", "android")
                .addFormDataPart("upload", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        HttpUtil.getInstance().uploadImg(context, body, iHttpUtil);
    }

    /** Several files; the results come in input order, or null if any upload fails. */
    public void uploadMoreImg(Context context, ArrayList<String> paths, IHttpMoreUtil iHttpMoreUtil) {
        upload(context, paths, iHttpMoreUtil, false);
    }

    /** Several files; the results of the uploads that succeeded, in input order (never null). */
    public void uploadMoreImgnew(Context context, ArrayList<String> paths, IHttpMoreUtil iHttpMoreUtil) {
        upload(context, paths, iHttpMoreUtil, true);
    }

    private void upload(Context context, ArrayList<String> paths, final IHttpMoreUtil iHttpMoreUtil, final boolean keepSucceeded) {
        final FileBean[] results = new FileBean[paths.size()];
        final int[] left = {paths.size()};
        if (left[0] == 0) {
            iHttpMoreUtil.callBackResultMore(new ArrayList<FileBean>());
        }
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            // callbacks all run on the main thread, so the count needs no lock
            uploadImg(context, paths.get(i), fileBean -> {
                results[index] = fileBean == null || "".equals(fileBean.getFilePath()) ? null : fileBean;
                if (--left[0] == 0) {
                    List<FileBean> list = new ArrayList<>(Arrays.asList(results));
                    list.removeAll(Collections.singleton(null));
                    iHttpMoreUtil.callBackResultMore(keepSucceeded || list.size() == results.length ? list : null);
                }
            });
        }
    }
}
