package app.util

import app.resources2.PreferenceStore

object AuthTokenStore {
    /**
     * Each value is written under its own key. expiresIn is stored as given.
     */
    fun saveTokens(
        keyStoreValues: PreferenceStore,
        accessToken: String,
        expiresIn: Long,
        refreshToken: String,
        deviceId: String
    ) {
        keyStoreValues.putString(
            "key_access_token",
            accessToken
        )
        keyStoreValues.putLong("key_expires_in", expiresIn)
        keyStoreValues.putString(
            "key_refresh_token",
            refreshToken
        )
        keyStoreValues.putString("key_device_id", deviceId)
    }
}
