/*
 * Plain holder wrapping one Smack Message so it can be passed around as a single object.
 */
package com.melrelio.yi.yimama.views.chat.bean;

import org.jivesoftware.smack.packet.Message;

public class PostBean {


    Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
