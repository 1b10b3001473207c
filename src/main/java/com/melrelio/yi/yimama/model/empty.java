package com.melrelio.yi.yimama.model;

/**
 * 空网络请求类型
 */
public class empty {
}
