package com.melrelio.yi.yimama.model.request;

/**
 * Request that creates an Alipay payment order: the same trade id as LoveCreateOrderReq.
 */
public class AiPayReq extends LoveCreateOrderReq {
}
