package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

/**
 * Reply to a code request: the code itself goes to the phone, only the result comes back.
 */
public class LastLoginCodeRes extends BaseResponse {
}
