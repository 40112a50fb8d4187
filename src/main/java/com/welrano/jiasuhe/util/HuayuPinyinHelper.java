/*
 * Reduces text to one lowercase letter per char: the pinyin initial of a Chinese char, or else the
 * char itself lowercased.
 */
package com.welrano.jiasuhe.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉语拼音工具（pinyin4j）。
 */
public class HuayuPinyinHelper {

    /** 每个字的拼音首字母（小写），非汉字原样（小写），如 "中国" → "zg" */
    public static String getFirstLettersLo(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // A polyphone uses its first reading, and a char with no reading (null or empty array)
            // is kept, e.g. "A1中" gives "a1z"; text must not be null.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
