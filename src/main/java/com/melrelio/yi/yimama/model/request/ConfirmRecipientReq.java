package com.melrelio.yi.yimama.model.request;

/**
 * Request that acts on one order (confirm receipt, delete, cancel, pay again): OrderDetailReq's
 * order id.
 */
public class ConfirmRecipientReq extends OrderDetailReq {
}
