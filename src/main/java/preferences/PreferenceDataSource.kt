/*
 * Stores the last step-sync time as epoch milliseconds in the preference store. A stored value of
 * zero or below means no sync, so clear writes 0 rather than removing the key, and getLastSyncTime
 * returns null for it. Other values are read back in the device's current time zone.
 */
package preferences

import app.resources2.PreferenceStore
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** Step-sync state kept in the preferences. */
interface PreferenceDataSource {
    fun clear()

    fun getLastSyncTime(): ZonedDateTime?

    fun setLastSyncTime(time: ZonedDateTime)
}

class PreferenceDataSourceImpl(
    private val preferenceStore: PreferenceStore
) : PreferenceDataSource {
    override fun clear() {
        preferenceStore.putLong(KEY_LAST_SYNC_TIME, 0L)
    }

    override fun getLastSyncTime(): ZonedDateTime? =
        preferenceStore.getLong(KEY_LAST_SYNC_TIME).takeIf { it > 0L }
            ?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()) }

    override fun setLastSyncTime(time: ZonedDateTime) {
        preferenceStore.putLong(KEY_LAST_SYNC_TIME, time.toInstant().toEpochMilli())
    }

    private companion object {
        const val KEY_LAST_SYNC_TIME = "key_last_steps_sync_time"
    }
}
