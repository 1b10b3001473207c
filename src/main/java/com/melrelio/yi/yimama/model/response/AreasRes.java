package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/adr/areas: the areas of a city, each a name and a code like ProRes's provinces.
 */
public class AreasRes extends BaseResponse {
    private List<AreasListEntity> areasList;

    public List<AreasListEntity> getAreasList() {
        return areasList;
    }

    public void setAreasList(List<AreasListEntity> areasList) {
        this.areasList = areasList;
    }

    public static class AreasListEntity extends ProRes.ProListEntity {
    }
}
