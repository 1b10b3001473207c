/*
 * Plain holder for a style name and id, both Strings; unlike the request classes, it does not
 * extend BaseRequest.
 */
package com.melrelio.yi.yimama.model.request;

public class TextStyle {
	
/**
 * 字体样式
 */
	private String stylename;
	private String styleId;
	public String getStylename() {
		return stylename;
	}
	public void setStylename(String stylename) {
		this.stylename = stylename;
	}
	public String getStyleId() {
		return styleId;
	}
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	
}
