/*
 * Adds a list of CrowdFundResData records to what CrowdFundRes carries. The getter returns the
 * stored list itself, and it stays null until setDataList is called.
 */
package com.melrelio.yi.yimama.model.response;

import java.util.List;

public class CrowdFundResList extends CrowdFundRes {
    private List<CrowdFundResData> dataList;

    public List<CrowdFundResData> getDataList() {
        return dataList;
    }

    public void setDataList(List<CrowdFundResData> dataList) {
        this.dataList = dataList;
    }
}
