/*
 * Groups a list under one-letter index keys, 'A' to 'Z' or '#', for an alphabetical index. A
 * subclass supplies getField, the text for each item. A constructor takes the first or last
 * character of that text, maps it to a key, adds any new key to types, and appends the item to
 * that key's bucket in map. types is then sorted, and each bucket is sorted by String.compareTo on
 * the field, which orders Chinese text by code point, not by pinyin. getIndexList(i) reads the
 * bucket for the i-th sorted key.
 */
package com.welrano.jiasuhe.util;

import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音中文按首字母排序,A-Z排列,#开头
 *
 * @param <T> 列表类型
 */
public abstract class PinyinKeyMapList<T> {
    /**
     * Maps each key to its items. Every item sits in exactly one bucket.
     */
    private HashMap<String, List<T>> map = new HashMap();
    private List<String> types = new ArrayList<>();
    private List<T> list = new ArrayList<>();

    /**
     * 按首字的拼音首字母分组排序
     */
    public PinyinKeyMapList(List<T> list) {
        // The caller's list reference is kept as it is; the buckets are new lists that hold the
        // same items.
        this.list = list;
        for (T t : list) {
            String starType = getFirstChar(getField(t));
            if (!types.contains(starType)) {
                types.add(starType);
            }
            List<T> list2 = map.get(starType);
            if (null == list2) {
                list2 = new ArrayList();
                map.put(starType, list2);
            }
            list2.add(t);
        }
        // '#' is code 35, below 'A' at 65, so after sorting it is the first key.
        Collections.sort(types);
        for (Map.Entry<String, List<T>> ent : map.entrySet()) {
            Collections.sort(ent.getValue(), new Comparator<T>() {
                public int compare(T o1, T o2) {
                    return getField(o1).compareTo(getField(o2));
                }
            });
        }
    }

    /**
     * 按末字的拼音首字母分组排序
     *
     * @param flag 仅用于区分构造方法
     */
    public PinyinKeyMapList(List<T> list, boolean flag) {
        this.list = list;
        for (T t : list) {
            String starType = getLastChar(getField(t));
            if (!types.contains(starType)) {
                types.add(starType);
            }
            List<T> list2 = map.get(starType);
            if (null == list2) {
                list2 = new ArrayList();
                map.put(starType, list2);
            }
            list2.add(t);
        }
        Collections.sort(types);
        for (Map.Entry<String, List<T>> ent : map.entrySet()) {
            Collections.sort(ent.getValue(), new Comparator<T>() {
                public int compare(T o1, T o2) {
                    return getField(o1).compareTo(getField(o2));
                }
            });
        }
    }

    public HashMap<String, List<T>> getMap() {
        return map;
    }

    public PinyinKeyMapList setMap(HashMap<String, List<T>> map) {
        this.map = map;
        return this;
    }

    public List<String> getTypes() {
        return types;
    }

    public PinyinKeyMapList setTypes(List<String> types) {
        this.types = types;
        return this;
    }

    public List<T> getList() {
        return list;
    }

    public PinyinKeyMapList setList(List<T> list) {
        this.list = list;
        return this;
    }

    /**
     * i is an index into the sorted types. An index out of range throws. After setMap or setTypes,
     * a key with no bucket returns null.
     */
    public List<T> getIndexList(int i) {
        return map.get(types.get(i));
    }

    /**
     * Called from the constructors before subclass fields are set, so it may rely only on the item
     * passed in. It must not return null, or trim throws.
     */
    public abstract String getField(T t);

    public static String getFirstChar(String c1){
        // Html.fromHtml drops tags and decodes entities: "<b>li</b>" starts with 'l' and "&amp;x"
        // starts with '&'. Blank input becomes one space, which maps to '#'.
        String up = String.valueOf(Html.fromHtml(c1.trim()));
        if(up.length() <= 0)
            up = " ";
        int c = up.charAt(0);
        // pinyin4j returns null for a character with no Chinese reading. Otherwise the first
        // letter of the first reading is upper-cased by subtracting 32: '张' gives "zhang1" and so
        // 'Z'.
        String[] starb = PinyinHelper.toHanyuPinyinStringArray((char) c);
        if (null == starb){
            // ASCII a-z (97 to 122) become A-Z (65 to 90). Any other character, such as a digit,
            // maps to '#'.
            if (c >= 97 && c <= 122)
                c -= 32;
            if (c >= 65 && c <= 90) {
                up = String.valueOf((char) c);
            } else {
                up = "#";
            }
        } else {
            up = String.valueOf((char) (starb[0].charAt(0) - 32));
        }
        return null == up ? "#" : up;
    }
    /**
     * 取末字的拼音首字母
     */
    public static String getLastChar(String c1){
        String up = String.valueOf(Html.fromHtml(c1.trim()));
        if(up.length() <= 0)
            up = " ";
        int c;
        // For a single character the first and last are the same. "张三" uses '三' ("san1") and so
        // gives 'S'.
        if(up.length() > 1){
            c = up.charAt(up.length() - 1);
        }else{
            c = up.charAt(0);
        }
        String[] starb = PinyinHelper.toHanyuPinyinStringArray((char) c);
        if (null == starb){
            if (c >= 97 && c <= 122)
                c -= 32;
            if (c >= 65 && c <= 90) {
                up = String.valueOf((char) c);
            } else {
                up = "#";
            }
        } else {
            up = String.valueOf((char) (starb[0].charAt(0) - 32));
        }
        return null == up ? "#" : up;
    }
}
