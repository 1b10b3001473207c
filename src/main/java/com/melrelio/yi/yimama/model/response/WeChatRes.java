/*
 * Holds five string values from a reply, matching the keys in the sample below, each with a plain
 * setter and getter and no logic; all start null.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class WeChatRes extends BaseResponse {

    /**
     * nonceStr : xx
     * parnterId : xx
     * prepayId : xx
     * sign : xx
     * time_start : xx
     */

    private String nonceStr;
    private String parnterId;
    private String prepayId;
    private String sign;
    /**
     * Keeps its underscore, so its accessors are getTime_start and setTime_start; renaming the
     * field alone would leave them out of step with its spelling.
     */
    private String time_start;

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setParnterId(String parnterId) {
        this.parnterId = parnterId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getParnterId() {
        return parnterId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTime_start() {
        return time_start;
    }
}
