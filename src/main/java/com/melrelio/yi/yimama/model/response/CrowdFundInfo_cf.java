/*
 * Holds four String fields on a BaseResponse subclass, each with a plain getter and setter and no
 * checks or conversion, so a field never set reads as null and any parsing of its text happens in
 * the caller.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class CrowdFundInfo_cf extends BaseResponse {
    private String msg;
    private String praiseUsers;
    private String priv;
    private String stat;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(String praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public String getPriv() {
        return priv;
    }

    public void setPriv(String priv) {
        this.priv = priv;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
