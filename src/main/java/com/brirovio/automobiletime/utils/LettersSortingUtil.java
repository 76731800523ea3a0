/*
 * Orders entries by gc_name using plain String.compareTo, which compares UTF-16 code units and is
 * case-sensitive.
 */
package com.brirovio.automobiletime.utils;

import com.brirovio.automobiletime.entity.PartnameTypeInfoList;

import java.util.Comparator;

/**
 * 按分组名（首字母）排序
 */
public class LettersSortingUtil implements Comparator<PartnameTypeInfoList> {

    @Override
    public int compare(PartnameTypeInfoList o1, PartnameTypeInfoList o2) {
        return o1.gc_name.compareTo(o2.gc_name);
    }
}
