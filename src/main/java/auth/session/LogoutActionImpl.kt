/*
 * Logs the user out locally by overwriting session keys in the preference store with empty, false
 * or zero values, then unsubscribing from all push topics and clearing stored steps.
 */
package auth.session

import app.notification.FcmTopicsManager
import app.resources2.PreferenceStore
import logging.Logger
import steps.summary.StepsRepository

class LogoutActionImpl(
    private val keyValueStorage: PreferenceStore,
    private val fcmTopicsManager: FcmTopicsManager,
    private val stepsRepository: StepsRepository,
) : LogoutAction {
    override suspend fun logout() {
        Logger.log("LogoutUseCase remove all data and unsubscribe")
        // Reset the session-related keys to their empty values
        keyValueStorage.putBoolean("key_is_user_existing", false)
        keyValueStorage.putString("key_device_id", "")
        keyValueStorage.putString("key_access_token", "")
        keyValueStorage.putString("key_refresh_token", "")
        keyValueStorage.putLong("key_expires_in", 0L)
        keyValueStorage.putString("key_user_status", "")
        keyValueStorage.putString("key_user_current_vendor", "")
        keyValueStorage.putLong("key_user_last_point_transfer_sync_time", 0L)
        // Runs only after every preference write; if an earlier call throws, this and the step
        // clearing are skipped.
        fcmTopicsManager.unsubscribeFromAllTopics()
        stepsRepository.clearSteps()
    }
}
