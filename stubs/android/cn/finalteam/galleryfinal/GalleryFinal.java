package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Stand-in for GalleryFinal (the library is on no registry): opens PhotoSelectActivity, which lists
 * the images on the device, and hands the picked ones to the callback. There is no camera here, so
 * openCamera answers failure.
 */
public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** Picks one photo: the first tap returns it. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, false, 1, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, false, 1, callback);
    }

    /** Picks up to maxSize photos, returned on 确定. */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(requestCode, true, maxSize, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, true, config.getMutiSelectMaxSize(), callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "没有可用的相机");
    }

    private static void open(int code, boolean muti, int maxSize, OnHanlderResultCallback resultCallback) {
        if (coreConfig == null) {
            resultCallback.onHanlderFailure(code, "图片选择未初始化");
            return;
        }
        requestCode = code;
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.getContext(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_MUTI, muti)
                .putExtra(PhotoSelectActivity.EXTRA_MAX, maxSize)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }

    /** Called by the picker with the chosen photos; the callback is used once. */
    static void deliver(List<PhotoInfo> photos) {
        OnHanlderResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback != null) {
            resultCallback.onHanlderSuccess(requestCode, photos);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
