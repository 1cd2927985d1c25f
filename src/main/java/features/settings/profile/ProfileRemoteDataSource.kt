/*
 * Suspending remote profile calls for account linking, profile update and fetch, fetching the
 * registration link, and logout. The repository treats a true result from linkWithToranoko as a
 * successful link.
 */
package features.settings.profile

import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL
import com.lordetro.moneystep.features.settings.data.api.ToranokoRegResponse

interface ProfileRemoteDataSource {

    suspend fun linkWithToranoko(
        username: String,
        password: String,
        forceToLink: Boolean
    ): Boolean

    suspend fun updateUserProfile(body: ProfileRequestWL): Boolean

    suspend fun fetchUserProfile(): ProfileResponseWL

    suspend fun fetchToranokoRegLink(): ToranokoRegResponse

    suspend fun logUserOut(): Boolean
}
