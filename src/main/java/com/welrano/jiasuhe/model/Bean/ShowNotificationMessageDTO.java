/*
 * Groups the banner and notification parts into one holder. Both are plain references with a
 * getter and setter each, null until set, and nothing here checks or copies them.
 */
package com.welrano.jiasuhe.model.Bean;

/**
 * show_notification_message of the config: the banner and the notification pop-up.
 */
public class ShowNotificationMessageDTO {
    private BannerDTO banner;
    private NotificationDTO notification;

    public BannerDTO getBanner() {
        return banner;
    }

    public void setBanner(BannerDTO banner) {
        this.banner = banner;
    }

    public NotificationDTO getNotification() {
        return notification;
    }

    public void setNotification(NotificationDTO notification) {
        this.notification = notification;
    }
}
