/*
 * Wraps each request in a two-part envelope: a HeaderEntity carrying client, device and session
 * strings, and a DataEntity body. BaseRequest fills neither part itself, so callers must set both.
 * Request classes elsewhere extend BaseRequest and its DataEntity to add body fields for each
 * call. All header fields are plain Strings with no checks, so any field left unset stays null.
 */
package com.melrelio.yi.yimama.http;

public class BaseRequest {
    /**
     * Null until setHeader is called; getHeader returns the same reference, so later edits to the
     * entity show through the request.
     */
    private HeaderEntity header;
    /**
     * Declared as the base DataEntity, so it can hold any subclass body, such as one from a
     * request subclass; it is null until setData is called.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setHeader(HeaderEntity header) {
        this.header = header;
    }

    public DataEntity getData() {
        return data;
    }

    public HeaderEntity getHeader() {
        return header;
    }

    /**
     * 头部信息
     */
    public static class HeaderEntity {

        /**
         * Android唯一标识
         **/
        private String deviceCode;
        /**
         * 请求唯一标识
         **/
        private String msgId;

        /**
         * 设备型号 （如 iPhone）
         **/
        private String clientModel;

        /**
         * 客户端资源包版本
         **/
        private String clientResVer;
        /**
         * 请求ID
         **/
        private String msgType;

        /**
         * Kept as a String, so the caller chooses the time format; nothing here fills it in.
         */
        private String timestamp;

        private String clientRes;

        /**
         * Set separately through setToken; it stays null if never set.
         */
        private String token;

        private String gender;

        public String getClientModel() {
            return clientModel;
        }

        public void setClientModel(String clientModel) {
            this.clientModel = clientModel;
        }

        public String getClientResVer() {
            return clientResVer;
        }

        public void setClientResVer(String clientResVer) {
            this.clientResVer = clientResVer;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setClientRes(String clientRes) {
            this.clientRes = clientRes;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getClientRes() {
            return clientRes;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * 请求body体
     */
    public static class DataEntity {
    }
}
