/*
 * Holds the body of a post-diary request: the text, one tag, and a list of image paths.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

import java.util.List;

/**
 * Request that posts a diary record: text, tag and uploaded image paths.
 */
public class AddDiaryReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String content;
        private String tag;
        /**
         * The list is sent as given. By default fastjson leaves out a null list, while an empty
         * list is sent as [].
         */
        private List<String> imgList;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }
}
