/*
 * Reads the device id, the refresh token and the access token from the preference store under
 * fixed keys, with null as the default. Saving all four values is handed to AuthTokenStore. Every
 * read goes to the store, so nothing is cached here.
 */
package app.auth

import app.resources2.PreferenceStore
import app.util.AuthTokenStore

interface AuthManager {
    val deviceId: String?
    val refreshToken: String?

    fun accessToken(): String?

    fun saveTokens(accessToken: String, expiresIn: Long, refreshToken: String, deviceId: String)
}

class AuthManagerImpl(private val preferenceStore: PreferenceStore) : AuthManager {
    override val deviceId: String?
        get() = preferenceStore.getString("key_device_id", null)

    override val refreshToken: String?
        get() = preferenceStore.getString("key_refresh_token", null)

    override fun accessToken(): String? = preferenceStore.getString("key_access_token", null)

    override fun saveTokens(accessToken: String, expiresIn: Long, refreshToken: String, deviceId: String) {
        AuthTokenStore.saveTokens(preferenceStore, accessToken, expiresIn, refreshToken, deviceId)
    }
}
