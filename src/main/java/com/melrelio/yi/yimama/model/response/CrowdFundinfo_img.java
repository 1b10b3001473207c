package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.model.request.ImgURLBean;

/**
 * A picture of a crowdfund, by its path on the media host (ImgURLBean).
 */
public class CrowdFundinfo_img extends ImgURLBean {
}
