package com.melrelio.yi.yimama.utils;

import java.util.List;

/**
 * The positive form of ListUtils.isEmpty.
 */
public class ListUtil {

    public static boolean isNotEmpty(List<?> list) {
        return !ListUtils.isEmpty(list);
    }
}
