/*
 * Handles incoming push messages by reading a single data key and dispatching on its value. Only
 * three values have any effect.
 */
package app.notification

import appstate.AppStatePreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lordetro.moneystep.features.steps.data.OneTimeSyncWithRemoteWorker
import logging.Logger

/**
 * Turns a silent message (data "type") into the app-state flags MainActivity observes, or into a
 * one-time sync of the server's step tasks.
 */
class MoneyStepMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val type = message.data[KEY_TYPE]
        Logger.log("FCM message received: $type")
        // A missing type, or any value other than these three constants, matches no branch and is
        // only logged.
        when (type) {
            // postValue is used because this callback does not run on the main thread, and
            // observers get the flag on a later main-thread pass.
            TYPE_POINT_GRANTED -> AppStatePreferences.fcmPointGranted.postValue(true)
            TYPE_GLOBAL_API_CHANGED -> AppStatePreferences.fcmGlobalApiChanged.postValue(true)
            // The sync is put on the work queue rather than run here, so this callback returns
            // without waiting for it.
            TYPE_SYNC_STEPS -> OneTimeSyncWithRemoteWorker.enqueue(applicationContext)
        }
    }

    companion object {
        const val KEY_TYPE = "type"
        const val TYPE_POINT_GRANTED = "POINT_GRANTED"
        const val TYPE_GLOBAL_API_CHANGED = "GLOBAL_API_CHANGED"
        const val TYPE_SYNC_STEPS = "SYNC_STEPS"
    }
}
