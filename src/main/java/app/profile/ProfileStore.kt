/*
 * Reads and writes profile values in a preference store, building a Profile from height, weight,
 * gender, notification flag and username each time it is asked. The username and toranokoId share
 * one key.
 */
package app.profile

import app.profile2.Gender
import app.profile2.Profile
import app.resources2.PreferenceStore
import features.settings.profile.ProfileLocalDataSource
import kotlinx.coroutines.flow.MutableStateFlow

class ProfileStore(private val storage: PreferenceStore) : ProfileLocalDataSource {

    private val deviceId = MutableStateFlow(storage.getString(KEY_DEVICE_ID, "") ?: "")
    /**
     * This works during construction because toranokoId and isNotificationsEnabled are getters
     * over storage with no backing field, so these flows keep the values read at that moment.
     */
    private val toranokoIdFlow = MutableStateFlow(toranokoId)
    private val notificationsEnabled = MutableStateFlow(isNotificationsEnabled)

    val height: Float
        get() {
            val mainValue = storage.getInt(KEY_HEIGHT, 0)
            val decimalValue = storage.getInt(KEY_DECIMAL_HEIGHT, 0)
            // Values are stored as a whole part plus tenths, so 170 and 5 give 170.5.
            return mainValue + decimalValue / 10f
        }

    /**
     * Each access reads every key again, so it reflects the latest stored values.
     */
    override val profile: Profile
        get() = Profile(
            height = height,
            weight = weight,
            gender = gender,
            isNotificationsEnabled = isNotificationsEnabled,
            toranokoId = toranokoId
        )

    val weight: Float
        get() {
            val mainValue = storage.getInt(KEY_WEIGHT, 0)
            val decimalValue = storage.getInt(KEY_DECIMAL_WEIGHT, 0)
            return mainValue + decimalValue / 10f
        }

    val gender: Gender
        get() {
            // A missing gender falls back to MALE's id.
            val genderId = storage.getInt(KEY_GENDER, Gender.MALE.id)
            return Gender.fromId(genderId)
        }

    /**
     * Reads the same key that saveUsername writes, so it always matches toranokoId.
     */
    override fun getUsername(): String {
        return storage.getString(KEY_TORANOKO_ID, "") ?: ""
    }

    val toranokoId: String
        get() = storage.getString(KEY_TORANOKO_ID, "") ?: ""

    override fun saveDeviceId(value: String) {
        storage.putString(KEY_DEVICE_ID, value)
    }

    override fun saveUsername(value: String) {
        storage.putString(KEY_TORANOKO_ID, value)
    }

    /**
     * Defaults to true when the flag was never stored.
     */
    val isNotificationsEnabled: Boolean
        get() = storage.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)


    private companion object {
        private const val KEY_HEIGHT = "height"
        private const val KEY_DECIMAL_HEIGHT = "decimal_height"
        private const val KEY_DECIMAL_WEIGHT = "decimal_weight"
        private const val KEY_GENDER = "gender"
        private const val KEY_WEIGHT = "weight"
        private const val KEY_DEVICE_ID = "key_device_id"
        private const val KEY_TORANOKO_ID = "toranoko_id"
        private const val KEY_NOTIFICATIONS_ENABLED = "is_notifications_enabled"
    }
}
