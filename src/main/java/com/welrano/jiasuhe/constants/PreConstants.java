/*
 * String keys under which values are saved, such as the saved game, the hosted game count, the on
 * type, the login state and the login parameters. Each key's text equals its constant's name.
 */
package com.welrano.jiasuhe.constants;

/**
 * 使用 Share 保存常量
 */
public class PreConstants {
    /**
     * 保存游戏常量的 KEY
     */
    public static final String CONSTANT_SAVE_GAME = "CONSTANT_SAVE_GAME";

    /**
     * 保存托管游戏数量
     */
    public static final String CONSTANT_HOST_GAMES_NUM = "CONSTANT_HOST_GAMES_NUM";

    public static final String CONSTANT_ON_TYPE = "CONSTANT_ON_TYPE";

    /**
     * 登录
     */
    public static final String CONSTAN_LOGIN = "CONSTAN_LOGIN";

    /**
     * 登录参数
     */
    public static final String CONSTANT_LOGIN_PARAMETER = "CONSTANT_LOGIN_PARAMETER";
}
