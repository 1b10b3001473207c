package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/adr/cities: the cities of a province, each a name and a code like ProRes's
 * provinces.
 */
public class CitiesRes extends BaseResponse {
    private List<CitiesListEntity> citiesList;

    public List<CitiesListEntity> getCitiesList() {
        return citiesList;
    }

    public void setCitiesList(List<CitiesListEntity> citiesList) {
        this.citiesList = citiesList;
    }

    public static class CitiesListEntity extends ProRes.ProListEntity {
    }
}
