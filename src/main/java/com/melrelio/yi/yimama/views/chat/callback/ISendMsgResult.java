/*
 * Declares the callback pair through which one send attempt reports success or failure, keyed by
 * the caller's id.
 */
package com.melrelio.yi.yimama.views.chat.callback;

import org.jivesoftware.smack.packet.Message;

/**
 * 发送消息结果接口
 */
public interface ISendMsgResult {
    void sendSuc(String msgId, Message message);

    void sendFail(String mUuid, Message message, String errorMsg);
}
