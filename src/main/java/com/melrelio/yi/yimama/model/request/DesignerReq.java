package com.melrelio.yi.yimama.model.request;

/**
 * Request with only the page fields: a page of the designer list (api/designer/list); the cart
 * lists send it empty.
 */
public class DesignerReq extends PageReq {
}
