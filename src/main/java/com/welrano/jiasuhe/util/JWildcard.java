/*
 * Turns a wildcard pattern into a regex char by char, then tests whether the whole text matches
 * it.
 */
package com.welrano.jiasuhe.util;

import java.util.regex.Pattern;

/**
 * 通配符匹配：* 任意串，? 任意一个字符，其余按原字符。
 */
public class JWildcard {

    public static boolean matches(String pattern, String text) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                // Quoting each literal char on its own keeps regex symbols such as . or ( literal.
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // Pattern.matches needs the whole text to match, so "a?c*" matches "abcde" but not "xabc";
        // . does not cross line breaks here.
        return Pattern.matches(regex.toString(), text);
    }
}
