/*
 * Gives each screen built on it one loading dialog and a default reply handler. onOkResponse here
 * only hides the dialog, so subclasses that override it call super first, as SetPayPwActivity
 * does. loadingDialog holds at most one dialog at a time.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.support.v7.app.AppCompatActivity;

import com.melrelio.yi.yimama.dialogs.LoadingDialog;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the app's screens: receives the replies of the requests it posts and shows a loading
 * dialog while one runs.
 */
public class BaseActivity extends AppCompatActivity implements OkHttpUtils.OnOkHttpListener {

    private LoadingDialog loadingDialog;

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        dismissLoading();
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean touchDismiss) {
        // Closes any dialog still open before making a new one, so repeated calls don't leave an
        // earlier dialog showing with no reference to it.
        dismissLoading();
        loadingDialog = new LoadingDialog(this, touchDismiss);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already gone, for example after a touch outside closed
        // it.
        loadingDialog = null;
    }

    public DisplayImageOptions getOptions() {
        return ImageLoaderUtils.getDisplayImageOptionLoadImg();
    }
}
