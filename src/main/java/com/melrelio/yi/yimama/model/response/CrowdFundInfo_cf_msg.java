/*
 * Holds one detailed record as a BaseResponse subclass, mixing plain values with three media lists
 * kept as JSON text. Each list has two access paths over one field: getAudioList, getImgList and
 * getVideoList return the stored string, while getCrowdFundinfo_audio, getCrowdFundinfo_img and
 * getCrowdFundinfo_video pass that string and an element class to JsonUtil.getListObj and return
 * the parsed list. Each list also has two setters that write the same field, so whichever runs
 * last decides what both of its getters see.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.utils.JsonUtil;

import java.util.List;

public class CrowdFundInfo_cf_msg extends BaseResponse {
    private String approvedTime;
    private String audioList;
    private long cfId;
    private String cfName;
    private String cfNum;
    private String cfShortDescription;
    private String cfStatus;
    /**
     * cfTime, num, payMoney, payNum and price are ints, so each reads 0 when unset and cannot go
     * above 2147483647; cfId is the only long.
     */
    private int cfTime;
    private String description;
    private String imgList;
    private int num;
    private int payMoney;
    private int payNum;
    private int price;
    private String userCode;
    private String userHeaderImg;
    private String userNick;
    private String userXuid;
    private String videoList;
    /**
     * Parses audioList through JsonUtil.getListObj on every call with CrowdFundinfo_audio as the
     * element type; the result is not cached, so a later setter call changes what the next call
     * returns.
     */
    public List<CrowdFundinfo_audio> getCrowdFundinfo_audio(){
        return JsonUtil.getListObj(audioList,CrowdFundinfo_audio.class);
    }
    /**
     * Writes audioList, the same field as setAudioList: calling this with text A and then
     * setAudioList with text B leaves B for both getAudioList and getCrowdFundinfo_audio.
     */
    public void setCrowdFundinfo_audio(String audioList) {
        this.audioList = audioList;
    }
    /**
     * Same path as the audio getter, reading imgList with CrowdFundinfo_img as the element type
     * and parsing again on each call.
     */
    public List<CrowdFundinfo_img> getCrowdFundinfo_img(){
        return JsonUtil.getListObj(imgList,CrowdFundinfo_img.class);
    }
    /**
     * Shares imgList with setImgList, so the last of the two calls wins.
     */
    public void setCrowdFundinfo_img(String imgList) {
        this.imgList = imgList;
    }
    /**
     * Same path again for videoList with CrowdFundinfo_video; setCrowdFundinfo_video and
     * setVideoList both write videoList.
     */
    public List<CrowdFundinfo_video> getCrowdFundinfo_video(){
        return JsonUtil.getListObj(videoList,CrowdFundinfo_video.class);
    }
    public void setCrowdFundinfo_video(String videoList) {
        this.videoList = videoList;
    }
    public long getCfId() {
        return cfId;
    }
    public void setCfId(long cfId) {
        this.cfId = cfId;
    }

    public void setApprovedTime(String approvedTime) {
        this.approvedTime = approvedTime;
    }
    public void setAudioList(String audioList) {
        this.audioList = audioList;
    }
    public void setCfName(String cfName) {
        this.cfName = cfName;
    }
    public void setCfNum(String cfNum) {
        this.cfNum = cfNum;
    }
    public void setCfShortDescription(String cfShortDescription) {
        this.cfShortDescription = cfShortDescription;
    }
    public void setCfStatus(String cfStatus) {
        this.cfStatus = cfStatus;
    }
    public void setCfTime(int cfTime) {
        this.cfTime = cfTime;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }
    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }
    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
    public void setUserXuid(String userXuid) {
        this.userXuid = userXuid;
    }
    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }
    public String getApprovedTime() {
        return approvedTime;
    }
    public String getAudioList() {
        return audioList;
    }
    public String getCfName() {
        return cfName;
    }

    public String getCfNum() {
        return cfNum;
    }

    public String getCfShortDescription() {
        return cfShortDescription;
    }

    public String getCfStatus() {
        return cfStatus;
    }

    public int getCfTime() {
        return cfTime;
    }

    public String getDescription() {
        return description;
    }

    public String getImgList() {
        return imgList;
    }

    public int getNum() {
        return num;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getPrice() {
        return price;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserXuid() {
        return userXuid;
    }

    public String getVideoList() {
        return videoList;
    }

}
