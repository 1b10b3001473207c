/*
 * Smack packet extension that attaches a reference to a message: toXML writes a ref element in the
 * extension namespace with refType and referId children.
 */
package com.melrelio.yi.yimama.views.chat.bean;

import org.jivesoftware.smack.packet.PacketExtension;

public class ExMessage implements PacketExtension{

	public static String nameSpace="http://im2.chat-host.example/ext/message";
	public static String elementName = "ref";
	public static String typeElement = "refType";
	public static String idElement = "referId";
	private String idText;
	private String typeText;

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
		buf.append("<ref xmlns=\"").append(getNamespace()).append("\">");
		// Values are appended unescaped, so they must not contain XML markup; a null value is
		// written as the text "null" by StringBuilder.
		buf.append("<refType>").append(getTypeText()).append("</refType>");
		buf.append("<referId>").append(getIdText()).append("</referId>");
		buf.append("</ref>");
		return buf.toString();
	}

	public String getIdText() {
		return idText;
	}

	public void setIdText(String idText) {
		this.idText = idText;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	@Override
	public String toString() {
		return "ExMessage{" +
				"idText='" + idText + '\'' +
				", typeText='" + typeText + '\'' +
				'}';
	}
}
