/*
 * Carries a BaseResponse together with a list of GetAdvResData entries, which is null until
 * setAdvList is called.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class GetAdvRes extends BaseResponse {
    private List<GetAdvResData> advList;

    public List<GetAdvResData> getAdvList() {
        return advList;
    }

    public void setAdvList(List<GetAdvResData> advList) {
        this.advList = advList;
    }
}
