/*
 * Small list helpers: null-tolerant emptiness checks, which the copy and join methods build on,
 * plus conversions between a string list and space-joined or comma-split text.
 */
package com.welrano.jiasuhe.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    /**
     * Always returns a new ArrayList, empty for null input, so callers can change it without
     * touching the source list.
     */
    public static <T> List<T> List2ArrayList(List<T> list){
        ArrayList<T> list1 = new ArrayList<T>();
        if (isEmpty(list)) {
            return list1;
        }else {
            list1.addAll(list);
            return list1;
        }

    }

    /**
     * 判断集合是否为空
     * @return true 集合为空
     */
    public static boolean isEmpty(List list){
        return list == null || list.isEmpty();
    }
    /**
     * 判断集合是否为空
     * @return true 集合为空
     */
    public static boolean isEmpty(ArrayList list){
        return list == null || list.isEmpty();
    }

    public static String listToStr(List<String> list){
        StringBuffer string = new StringBuffer();
        if (isEmpty(list)) {
            return "";
        }else {
            for (String lable :list) {
                string.append(lable).append(" ");
            }
            // Each label is appended with a trailing space and the last space is then cut off, so
            // ["a","b"] gives "a b".
            return string.toString().substring(0, string.toString().length() - 1);
        }
    }

    public static List<String> strToList(String labels){
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(labels)) {
            // String.split drops trailing empty pieces, so "a,,b," gives ["a","","b"]. Null or
            // empty input skips this and returns an empty list.
            String[] list_ =labels.split(",");
            for (int i = 0; i < list_.length; i++) {
                list.add(list_[i]);
            }
            return list;
        }
        return list;
    }
}
