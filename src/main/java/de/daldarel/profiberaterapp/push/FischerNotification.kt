/*
 * Builds notifications that open MainActivity when tapped. createNotification sets the icon,
 * colour, title, text and, when expandableContent is present, a big-text style. It then attaches a
 * PendingIntent from createIntent that carries the notification id and the data map as extras. The
 * notification cancels itself on tap and alerts only once when it is updated.
 */
package de.daldarel.profiberaterapp.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.VersionUtil

object FischerNotification {

    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, an activity already on top receives the intent instead of a
     * new instance. A null or non-numeric id gives request code 0 ("42" gives 42, "abc" gives 0),
     * so all such notifications share one PendingIntent. The intent is made immutable when
     * VersionUtil.isAtLeastVersion reports M.
     */
    private fun Context.createIntent(
        notificationId: String?,
        data: Map<String, String>?
    ) =
        Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            notificationId?.let { putExtra("NOTIFICATION_ID", it)  }
            // Data entries are put after the id, so a data key named NOTIFICATION_ID replaces it.
            data?.forEach { putExtra(it.key,it.value) }
        }.let {
            // Extras do not count when PendingIntents are matched, so the request code is the
            // notification's id: each notification keeps its own extras, and FLAG_UPDATE_CURRENT
            // only swaps in the newest extras of the notification that it replaces.
            PendingIntent.getActivity(
                this,
                notificationId?.toIntOrNull() ?: 0,
                it,
                if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.M)) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    fun createNotification(
        context: Context,
        channelId: String,
        notificationContent: NotificationContent,
        notificationId: String?,
        data: Map<String, String>?
    ): Notification = NotificationCompat.Builder(context, channelId).apply {
        // Without expandableContent, only the title and text show, in the standard style.
        if (notificationContent.expandableContent != null) {
            setStyle(NotificationCompat.BigTextStyle().bigText(notificationContent.expandableContent))
        }
        setSmallIcon(R.drawable.notification_icon)
        setContentTitle(notificationContent.title)
        setContentText(notificationContent.text)
        setColor(ContextCompat.getColor(context, R.color.colorFischerRed))
        priority = NotificationCompat.PRIORITY_DEFAULT
        val pendingNotificationIntent = context.createIntent(notificationId, data)

        setContentIntent(pendingNotificationIntent)
        setAutoCancel(true)
    }.build().also {
        // FLAG_ONLY_ALERT_ONCE is added to the built notification's flags, so posting it again
        // under the same id updates it without alerting again.
        it.flags = it.flags or Notification.FLAG_ONLY_ALERT_ONCE
    }
}
