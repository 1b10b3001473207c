package com.melrelio.yi.yimama.views.chat.bean;

import com.activeandroid.annotation.Table;

/**
 * The last message of a conversation, one row per peer (toJid), listed newest first in the message
 * center: ChatMsg's columns in a table of its own.
 */
@Table(name = "LastChatMsg")
public class LastChatMsg extends ChatMsg {

    public String getHeaderImg() {
        return headerImg;
    }

    public String getSubject() {
        return subject;
    }

    public String getMsg() {
        return msg;
    }
}
