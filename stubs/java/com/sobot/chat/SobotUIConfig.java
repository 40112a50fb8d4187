package com.sobot.chat;

/** Stand-in for the Sobot SDK's SobotUIConfig: the resource ids the chat window is styled with. */
public class SobotUIConfig {
    public static int sobot_serviceImgId;
    public static int sobot_titleBgColor;
    public static int sobot_titleTextColor;
    public static int sobot_chat_bottom_bgColor;
    public static int sobot_chat_right_bgColor;
    public static int sobot_chat_right_link_textColor;
    public static int sobot_chat_right_textColor;
}
