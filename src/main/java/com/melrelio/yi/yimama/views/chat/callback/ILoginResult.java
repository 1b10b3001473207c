/*
 * Declares the callback pair through which a login attempt reports success or failure.
 */
package com.melrelio.yi.yimama.views.chat.callback;

/**
 * 登录返回结果接口
 */
public interface ILoginResult {
    void loginSuc();

    void loginFail(String errorMsg);
}
