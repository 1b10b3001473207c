/*
 * Hosts a web page in a WebView and turns the custom URL schemes the page navigates to into native
 * actions: going back to the main screen, picking or shooting a photo to upload, passing the
 * stored token to a page script, and opening a share popup. All navigation goes through
 * shouldOverrideUrlLoading. It always returns true, so any other URL is loaded again explicitly.
 * The photo flow runs from showPopWindow to onClick, then to the gallery or camera, then to the
 * shared result callback, setImageList and UploadImgBatch. That last step reports the uploaded
 * paths back to the page by calling uploadCallback in JavaScript.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.ShareUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_base_web)
public class BaseWebActivity extends BaseActivity implements View.OnClickListener {
    @ViewById
    WebView webView;
    @ViewById
    TextView textView_title;
    @ViewById
    LinearLayout layout_web_view;
    /**
     * Start page loaded in initView; its host is also what isTrustedPage compares the current page
     * against.
     */
    @Extra
    String url;
    @Extra
    String title;
    private PopupWindow popupWindow;
    private RelativeLayout layout_shadow;
    private View popView;
    /**
     * Passed as the multi-select limit in openDcim.
     */
    int photoNum = 1;
    /**
     * Last picked photos; imgpath holds their file paths, and both are cleared and refilled on
     * each gallery or camera result.
     */
    private ArrayList<PhotoInfo> imglist = new ArrayList<>();
    private ArrayList<String> imgpath;

    @SuppressLint("JavascriptInterface")
    @AfterViews
    void initView() {
        textView_title.setText(title);
        // Must exist before any photo result arrives, because setImageList clears and fills it.
        imgpath = new ArrayList<>();
        webView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js

        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(true);//显示放大缩小按钮
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Remote debugging of page content is enabled only for debuggable builds on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
        }
        // Inside this client the parameter url shadows the field; isTrustedPage still reads the
        // field, the start page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These schemes are consumed with no action, because the method still returns true
                // at the end.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {

                } else if (url.startsWith("yimama:")) {
                    // The yimama scheme leaves the web screen for the main screen.
                    MainActivity_.intent(BaseWebActivity.this).start();
                    finish();
                } else if (url.startsWith("ymmupload:")) {
                    //上传图片
                    //选择图片
                    showPopWindow(layout_web_view);
                } else if (url.startsWith("yimamagettoken:")) {
                    //获取token
                    String jsFunction = url.substring(url.lastIndexOf("://") + "://".length());
                    if (isTrustedPage(view.getUrl()) && jsFunction.matches("[A-Za-z_$][\\w$.]*")) {
                        pushToken(jsFunction);
                    }
                } else if (url.startsWith("ymmshare:")) {

                    String urlPre = "ymmshare://";
                    String urlNext = url.substring(url.lastIndexOf(urlPre) + urlPre.length());

                    int titleStart = url.indexOf("title=");
                    // Title runs from after 'title=' to '&desc=', or to the end when there is no
                    // desc, giving 'Hi' in the example; a missing 'title=' gives an empty title.
                    int titleEnd = titleStart < 0 ? -1 : url.indexOf("&desc=", titleStart);
                    String titles = titleStart < 0 ? "" : url.substring(titleStart + "title=".length(), titleEnd < 0 ? url.length() : titleEnd);
                    int descStart = url.indexOf("desc=");
                    // Description is everything after the first 'desc=', giving 'Yo'; a missing
                    // 'desc=' gives an empty text.
                    String descs = descStart < 0 ? "" : url.substring(descStart + "desc=".length());

                    // Both parts are percent-decoded; UTF-8 is a charset every JVM must support.
                    try {
                        titles = URLDecoder.decode(titles, "utf-8");
                        descs = URLDecoder.decode(descs, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ShareUtils.getInstance(BaseWebActivity.this).showPopWindow(layout_web_view, "http://" + urlNext, titles, descs, 0);
                } else {
                    {
                        //不拦截网页
                        webView.loadUrl(url);
                    }
                }
                // Returning true for every URL stops the WebView from navigating by itself; plain
                // links are loaded above with loadUrl instead.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator from BaseActivity is shown for each page load and hidden
                // in onPageFinished.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
        });
        //加载一个网页
        webView.loadUrl(url);
    }

    @Click({R.id.imageView_back
    })
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * 在activity对应的生命周期中要去调用WebView的相关方法
     */
    @Override
    protected void onDestroy() {
        // Pending loads are stopped before destroy so the WebView is released together with the
        // activity.
        super.onDestroy();
        webView.stopLoading();
        webView.destroy();
    }


    private void showPopWindow(View view) {
        // The popup is built only on the first call; later calls just show the same instance
        // again.
        if (popView == null && popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow, null, false);
            // The last argument makes the popup focusable, so it takes key events and, with a
            // background set, Back closes it.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable dw = getResources().getDrawable(R.mipmap.bg_gray_shadow);
            popupWindow.setBackgroundDrawable(dw);
            layout_shadow = (RelativeLayout) popView.findViewById(R.id.layout_shadow);
            TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
            TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
            TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);
            textView_dcim.setOnClickListener(this);
            textView_take.setOnClickListener(this);
            textView_cancel.setOnClickListener(this);
            // Tapping the shaded area closes the popup, like Cancel.
            layout_shadow.setOnClickListener(this);
            //popView即popupWindow的布局，ture设置focusable.

        }

        // Shown at the bottom of the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // Each branch closes the popup first; take and DCIM then open the camera or the gallery.
        switch (v.getId()) {
            case R.id.textView_cancel:
                popupWindow.dismiss();
                break;
            case R.id.layout_shadow:
                popupWindow.dismiss();
                break;
            case R.id.textView_take:
                popupWindow.dismiss();
                takePicture();
                break;
            case R.id.textView_dcim:
                popupWindow.dismiss();
                openDcim();
                break;
            default:
                break;
        }
    }

    private void openDcim() {
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(photoNum).build();
        // Request code 1 for the gallery and 2 for the camera; the shared callback ignores the
        // code.
        GalleryFinal.openGallerySingle(1, functionConfig, mOnHanlderResultCallback);
    }

    private void setImageList(List<PhotoInfo> resultList) {
        // Replaces the earlier selection, so only the photos of this result are uploaded.
        imglist.clear();
        imglist.addAll(resultList);

        imgpath.clear();
        for (PhotoInfo photoInfo : imglist) {
            imgpath.add(photoInfo.getPhotoPath());
        }
        UploadImgBatch(imgpath);
    }

    public void takePicture() {
        GalleryFinal.openCamera(2, mOnHanlderResultCallback);
    }


    /**
     * Success from either source triggers an upload; a failure leaves the page with no
     * uploadCallback call.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            setImageList(resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    public void UploadImgBatch(ArrayList<String> PhotoPath) {
        UploadImgUtil.getInstance().uploadMoreImgnew(this,PhotoPath,new IHttpMoreUtil() {
            @Override
            public void callBackResultMore(List<FileBean> fileBean) {
                // Paths are joined with ':', for example 'a', 'b', 'c' become 'a:b:c'; a single
                // file gives just its path.
                String photoFile = "";
                // An empty result list makes no JavaScript call at all.
                if (fileBean.size()>0){
                    if (fileBean.size()==1){
                        photoFile+=fileBean.get(0).getFilePath();
                    }else {
                        for (int i = 0;i < fileBean.size()-1; i++){
                            photoFile+=fileBean.get(i).getFilePath()+":";
                        }
                        photoFile+=fileBean.get(fileBean.size()-1).getFilePath();
                    }
                    // The joined paths are passed to the page's uploadCallback as one
                    // single-quoted string.
                    webView.loadUrl("javascript:uploadCallback('" + photoFile + "');");
                }
            }
        });
    }

    private boolean isTrustedPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    public void pushToken(String jsFuction){
        // Reads the stored 'token' parameter, empty when none is saved.
        String json = SPUtils.getParam(this, "token", "").toString();
        // Calls the named page function with the token as its single-quoted string argument.
        webView.loadUrl("javascript:" + jsFuction + "('" + json + "');");
    }
}
