package com.melrelio.yi.yimama.http;

/**
 * Reply of every request: the result code and message, the payload as JSON text, and the path it
 * was posted to, on which listeners dispatch.
 */
public class BaseResponse<T> {
    private String url;
    private String resultCode;
    private String resultMsg;
    private String data;
    private String mdata;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMdata() {
        return mdata;
    }

    public void setMdata(String mdata) {
        this.mdata = mdata;
    }
}
