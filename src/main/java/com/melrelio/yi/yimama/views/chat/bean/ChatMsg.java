/*
 * ActiveAndroid model for one stored chat message. status takes FROM or TO and decides which side
 * the adapter draws; sendStatus takes SEND_FAIL or SEND_SUC. FROM and SEND_FAIL share the value 0,
 * so the constants of the two pairs must not be mixed between fields.
 */
package com.melrelio.yi.yimama.views.chat.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ChatMsg")
public class ChatMsg extends Model {
    public static final int FROM=0;//0接收消息
    public static final int TO=1;//1自己发送的消息
    public static final int SEND_FAIL=0;
    public static final int SEND_SUC=1;
    @Column(name = "status")
    public int status;//信息来源：FROM 或 TO
    @Column(name = "msgId")
    public String msgId;
    @Column(name = "fromJid")
    public String fromJid;
    @Column(name = "toJid")
    public String toJid;
    @Column(name = "msg")
    public String msg;
    @Column(name = "date")
    public Long date;
    @Column(name = "refType")
    public String refType;//CF, TOPIC, CP, ORDER
    @Column(name = "referId")
    public String referId;
    @Column(name = "subject")
    public String subject;
    @Column(name = "headerImg")
    public String headerImg;//头像地址
    @Column(name = "sendStatus")//发送状态
    public int sendStatus;

}
