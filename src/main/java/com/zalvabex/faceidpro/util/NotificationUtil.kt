/*
 * Creates and removes the ongoing notifications that keep the screen-lock and app-lock services in
 * the foreground. Each create method first makes sure a high-importance channel named after the
 * app exists, with the package name as channel id, then builds a notification that opens
 * MainActivity in a fresh task and passes it to startForeground. Each lock type has its own fixed
 * id, which the matching cancel method uses.
 */
package com.zalvabex.faceidpro.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R

object NotificationUtil {
    /**
     * Separate ids keep the two notifications apart so each can be replaced or cancelled without
     * touching the other.
     */
    private const val SCREEN_LOCK_NOTIFICATION_ID = 100001
    private const val APP_LOCK_NOTIFICATION_ID = 100002

    /**
     * Takes id and name from App.instance, not the given context, and returns the id even below
     * Android O, where no channel is made.
     */
    fun createNotificationChannel(context: Context): String {
        val channelId = App.instance.packageName
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return channelId
        val name = App.instance.getString(R.string.app_name)
        val channel = NotificationChannel(
            channelId, name,
            NotificationManager.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
        return channelId
    }

    // SCREEN LOCK Notification
    fun createScreenLockNotification(service: Service) {
        val channelId = service.application.packageName
        // Must run before building the notification, since on Android O and later a notification
        // posted to a missing channel is not shown.
        createNotificationChannel(service, channelId)
        val notificationIntent = Intent(service, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts MainActivity in an empty task, dropping whatever was
        // stacked in it.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // From Android S a PendingIntent must state its mutability; below S this branch also adds
        // UPDATE_CURRENT so the stored intent is refreshed.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(
                service, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        val builder = NotificationCompat.Builder(service, channelId)
            .setSmallIcon(R.drawable.avatar_origin)
            .setContentTitle(service.getString(R.string.common_screen_lock))
            .setContentText(service.getString(R.string.notification_screenLockRunning))
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .setDefaults(Notification.DEFAULT_ALL)
            .setOngoing(true)
        val notification = builder.build()
        service.startForeground(SCREEN_LOCK_NOTIFICATION_ID, notification)
    }

    fun cancelScreenLockNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(SCREEN_LOCK_NOTIFICATION_ID)
    }

    // APP LOCK Notification
    fun createAppLockNotification(service: Service) {
        val channelId = service.application.packageName
        createNotificationChannel(service, channelId)
        val notificationIntent = Intent(service, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Below Android S this one passes UPDATE_CURRENT alone, unlike the screen-lock
            // version.
            PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val builder = NotificationCompat.Builder(service, channelId)
            .setSmallIcon(R.drawable.avatar_origin)
            .setContentTitle(service.getString(R.string.common_app_lock))
            .setContentText(service.getString(R.string.notification_appLockRunning))
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .setDefaults(Notification.DEFAULT_ALL)
            .setOngoing(true)
        val notification = builder.build()
        service.startForeground(APP_LOCK_NOTIFICATION_ID, notification)
    }

    fun cancelAppLockNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(APP_LOCK_NOTIFICATION_ID)
    }

    /**
     * Same channel setup as the public version, but with a caller-chosen id and a name from the
     * given context; creating a channel whose id already exists keeps that channel rather than
     * adding a second one.
     */
    private fun createNotificationChannel(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val name = context.getString(R.string.app_name)
        val channel = NotificationChannel(
            channelId, name,
            NotificationManager.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }
}
