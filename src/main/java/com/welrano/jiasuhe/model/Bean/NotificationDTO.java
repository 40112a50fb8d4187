/*
 * Holds a notification count, a show flag and two link strings, each exposed through a plain
 * getter and setter with no checks.
 */
package com.welrano.jiasuhe.model.Bean;

public class NotificationDTO {
    private int count;
    /**
     * The underscore in the field name carries into the accessors, giving isIs_show_notification
     * and setIs_show_notification, so renaming the field means renaming both.
     */
    private boolean is_show_notification;
    private String link_jump;
    private String link_sever_notification;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isIs_show_notification() {
        return is_show_notification;
    }

    public void setIs_show_notification(boolean is_show_notification) {
        this.is_show_notification = is_show_notification;
    }

    public String getLink_jump() {
        return link_jump;
    }

    public void setLink_jump(String link_jump) {
        this.link_jump = link_jump;
    }

    public String getLink_sever_notification() {
        return link_sever_notification;
    }

    public void setLink_sever_notification(String link_sever_notification) {
        this.link_sever_notification = link_sever_notification;
    }
}
