/*
 * Smack packet extension carrying an avatar address: toXML writes an icon element in the extension
 * namespace with one headerImg child holding the XML-escaped url. pushFrom is kept alongside it
 * but is not written to the XML.
 */
package com.melrelio.yi.yimama.views.chat.bean;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class ExIcon implements PacketExtension {

    public static String nameSpace="http://im2.chat-host.example/ext/message";
    public static String elementName = "icon";
    public static String typeElement = "headerImg";
    private String url;
    private String pushFrom;
    public String getPushFrom() {
        return pushFrom;
    }
    public void setPushFrom(String pushFrom) {
        this.pushFrom = pushFrom;
    }

    @Override
    public String getElementName() {
        return elementName;
    }
    @Override
    public String getNamespace() {
        return nameSpace;
    }
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // Tag names are written literally here, so elementName and typeElement must be kept in
        // step with them.
        buf.append("<icon xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<headerImg>").append(StringUtils.escapeForXML(getUrl())).append("</headerImg>");
        buf.append("</icon>");
        return buf.toString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
