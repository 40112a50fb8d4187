/*
 * Integer event codes 0 through 5, one per event kind, with no behaviour attached here.
 */
package com.welrano.jiasuhe.constants;

/**
 * @see 事件定义常量
 */
public class EventConstants {
    public static final int EVENT_HOST_GAMES_DTO = 0;
    public static final int EVENT_NODE = 1;
    public static final int EVENT_BOX_BIND = 2;
    public static final int EVENT_HOST_GAMES_DTO_TYPE = 3;
    public static final int EVENT_BIND_PHONE = 4;
    public static final int EVENT_ACCOUNT_BIND_PHONE = 5;
}
