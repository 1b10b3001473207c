package com.melrelio.yi.yimama.model.request;

/**
 * Request for a page of the users who liked tid: the same fields as ListFollowReq.
 */
public class TAZanReq extends ListFollowReq {
}
