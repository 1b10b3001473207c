/*
 * Callback for one FileBean; HttpUtil passes null when an upload fails.
 */
package com.melrelio.yi.yimama.utils;

import com.melrelio.yi.yimama.model.photo.FileBean;

public interface IHttpUtil {
    public void callBackResult(FileBean fileBean);
}
