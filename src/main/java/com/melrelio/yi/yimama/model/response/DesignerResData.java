/*
 * Holds one user's display fields as a Serializable bean of six Strings. Each field has a plain
 * getter and setter that store and return the value unchanged, and any field never set stays null.
 */
package com.melrelio.yi.yimama.model.response;

import java.io.Serializable;

public class DesignerResData implements Serializable {

    private String avatarImg;
    private String userNick;
    private String username;
    private String xuid;

    private String avatarId;
    /**
     * userRegdate is a String here, while DesignerRes.DesignList.Designer keeps it as a long, so
     * moving data between the two needs parsing or formatting.
     */
    private String userRegdate;


    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }


    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }


    public void setUsername(String username) {
        this.username = username;
    }

    public void setXuid(String xuid) {
        this.xuid = xuid;
    }


    public String getAvatarImg() {
        return avatarImg;
    }


    public String getUserNick() {
        return userNick;
    }


    public String getUsername() {
        return username;
    }

    public String getXuid() {
        return xuid;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getUserRegdate() {
        return userRegdate;
    }

    public void setUserRegdate(String userRegdate) {
        this.userRegdate = userRegdate;
    }
}
