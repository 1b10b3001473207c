package com.melrelio.yi.yimama.utils;

import java.util.List;

/**
 * List checks: a null list counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
