package com.pridavio.nep.utils;

import com.pridavio.nep.data.remote.model.NotificationCategory;

import java.util.List;

/**
 * Process-wide cache of the notification categories, so the new-notification screen can reuse the
 * list the notifications screen loaded. Null until that screen has loaded it.
 */
public class GlobalData {

    private static final GlobalData instance = new GlobalData();

    private List<NotificationCategory> notificationCategories;

    private GlobalData() {
    }

    public static GlobalData getInstance() {
        return instance;
    }

    public List<NotificationCategory> getNotificationCategories() {
        return notificationCategories;
    }

    public void setNotificationCategories(List<NotificationCategory> notificationCategories) {
        this.notificationCategories = notificationCategories;
    }
}
