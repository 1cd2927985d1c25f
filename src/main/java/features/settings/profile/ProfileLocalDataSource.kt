/*
 * Local profile storage that saves the username and device ID and reads back the username and
 * Profile.
 */
package features.settings.profile

import app.profile2.Profile

interface ProfileLocalDataSource {

    fun saveUsername(username: String)

    fun getUsername(): String?

    fun saveDeviceId(deviceId: String)

    val profile: Profile
}
