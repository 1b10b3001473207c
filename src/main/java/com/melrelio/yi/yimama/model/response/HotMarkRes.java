package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/tag/tagList: the hot diary tags, in groups.
 */
public class HotMarkRes extends BaseResponse {
    private List<List<String>> tagList;

    public List<List<String>> getTagList() {
        return tagList;
    }

    public void setTagList(List<List<String>> tagList) {
        this.tagList = tagList;
    }
}
