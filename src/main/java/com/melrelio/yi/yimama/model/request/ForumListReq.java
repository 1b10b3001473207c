package com.melrelio.yi.yimama.model.request;

/**
 * Request for a page of the forum (group) list: only the page fields.
 */
public class ForumListReq extends PageReq {
}
