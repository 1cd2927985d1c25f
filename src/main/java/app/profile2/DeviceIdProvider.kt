/*
 * Exposes AuthManager's nullable device id through an interface callable as a function.
 */
package app.profile2

import app.auth.AuthManager

interface DeviceIdProvider {
    operator fun invoke(): String?
}

class DeviceIdProviderImpl(private val authManager: AuthManager) : DeviceIdProvider {
    override fun invoke(): String? = authManager.deviceId
}
