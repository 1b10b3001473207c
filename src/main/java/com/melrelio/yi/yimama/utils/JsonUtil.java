/*
 * Wraps fastjson with null guards. getObj and getListObj return null for null or empty input
 * instead of parsing it, and toString serialises any object with fastjson's default settings.
 */
package com.melrelio.yi.yimama.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to objects and back, through fastjson. Empty text gives null.
 */
public class JsonUtil {

    public static <T> T getObj(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public static String toString(Object object) {
        return JSON.toJSONString(object);
    }
}
