/*
 * Persists a login result by writing the access token, its expiry value, the refresh token and the
 * device id into a PreferenceStore under fixed string keys.
 */
package app.util

import app.resources2.PreferenceStore

object AuthTokenStore {
    fun saveTokens(
        preferenceStore: PreferenceStore,
        accessToken: String,
        expiresIn: Long,
        refreshToken: String,
        deviceId: String
    ) {
        preferenceStore.putString(
            "key_access_token",
            accessToken
        )
        preferenceStore.putLong("key_expires_in", expiresIn)
        preferenceStore.putString(
            "key_refresh_token",
            refreshToken
        )
        preferenceStore.putString("key_device_id", deviceId)
    }
}
