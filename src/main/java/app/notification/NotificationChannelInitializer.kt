/*
 * Registers the app's default notification channel, using the id and name from string resources.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lordetro.moneystep.whitelabel.R

class NotificationChannelInitializer(private val context: Context) {
    fun createDefaultNotificationChannel() {
        // Notification channels exist only from API 26; on older versions nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // Repeating this with the same id creates no second channel.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    context.getString(R.string.notification_default_channel_id),
                    context.getString(R.string.notification_default_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }
}
