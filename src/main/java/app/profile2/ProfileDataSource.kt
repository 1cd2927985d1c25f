/*
 * Suspending contract to send profile updates, read the profile response and log out; fetchProfile
 * may return null.
 */
package app.profile2

import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL

interface ProfileDataSource {
    suspend fun updateProfile(
        profileRequestBody: ProfileRequestWL)
    : Boolean

    suspend fun fetchProfile(): ProfileResponseWL?

    suspend fun logUserOut(): Boolean
}
