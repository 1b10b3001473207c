package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/cf/getCfSize read under the key sizes (CF_SizeRes reads dictionaries).
 */
public class CF_SizeRes1 extends BaseResponse {
    private List<sizes> sizes;

    public List<sizes> getSizes() {
        return sizes;
    }

    public void setSizes(List<sizes> sizes) {
        this.sizes = sizes;
    }

    /**
     * A size: CF_SizeRes.Size (name, selection state) with a numeric sizeId.
     */
    public static class sizes extends CF_SizeRes.Size {
        private int sizeId;

        public int getSizeId() {
            return sizeId;
        }

        public void setSizeId(int sizeId) {
            this.sizeId = sizeId;
        }
    }
}
