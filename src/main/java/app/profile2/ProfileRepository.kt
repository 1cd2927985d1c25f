/*
 * Profile contract with synchronous reads of the current profile and the Toranoko id, and
 * suspending calls for updating, fetching, the Toranoko registration link, linking and logout. The
 * provider, data-source and link-service classes each pass one part of it through unchanged.
 */
package app.profile2

import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL
import com.lordetro.moneystep.features.settings.data.api.ToranokoRegResponse

interface ProfileRepository {
        val profile: Profile

        suspend fun updateProfile(
            profileRequestBody: ProfileRequestWL
        ): Boolean

        suspend fun fetchProfile(): ProfileResponseWL?

        val toranokoId: String

        suspend fun fetchToranokoRegLink(): ToranokoRegResponse

        suspend fun linkWithToranoko(
            username: String,
            password: String,
            forceToLink: Boolean
        ): Boolean

        suspend fun logUserOut(): Boolean
}
