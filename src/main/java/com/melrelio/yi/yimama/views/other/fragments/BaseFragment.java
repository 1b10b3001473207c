package com.melrelio.yi.yimama.views.other.fragments;

import android.support.v4.app.Fragment;

import com.melrelio.yi.yimama.dialogs.LoadingDialog;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;

/**
 * Base of the app's fragments: receives the replies of the requests it posts and shows a loading
 * dialog while one runs.
 */
public class BaseFragment extends Fragment implements OkHttpUtils.OnOkHttpListener {

    private LoadingDialog loadingDialog;

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        dismissLoading();
    }

    public void showLoading() {
        dismissLoading();
        loadingDialog = new LoadingDialog(getActivity(), true);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
