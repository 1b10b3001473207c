package com.melrelio.yi.yimama.model.response;

/**
 * Reply of an action on an order (confirm receipt, delete, cancel): whether it was done; paying
 * again also brings a new trade id (OrderRes).
 */
public class ConfirmRecipientRes extends OrderRes {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
