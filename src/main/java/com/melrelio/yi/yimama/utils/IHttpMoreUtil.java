/*
 * Callback that receives a whole list of FileBean results in one call.
 */
package com.melrelio.yi.yimama.utils;

import com.melrelio.yi.yimama.model.photo.FileBean;

import java.util.List;

public interface IHttpMoreUtil {
    public void callBackResultMore(List<FileBean> fileBeans);
}
