/*
 * Reports whether the app may post notifications, asking NotificationManagerCompat for the given
 * context.
 */
package com.obleren.khjc.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 是否允许通知
     */
    public static boolean isNotificationEnabled1(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
