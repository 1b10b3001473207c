/*
 * ActiveAndroid table row pairing a chat address (jid) with an avatar image path.
 */
package com.melrelio.yi.yimama.views.chat.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatIcon")
public class ChatIcon extends Model {
    @Column(name = "jid")
    public String jid;
    @Column(name = "headerImg")
    public String headerImg;

}
