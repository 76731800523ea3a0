/*
 * Reports true for a null list as well as for a list with no elements.
 */
package com.brirovio.automobiletime.utils;

import java.util.List;

/**
 * List工具
 */
public class ListUtils {

    //null或没有元素
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
