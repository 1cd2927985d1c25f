/*
 * Puts the local and remote profile sources behind ProfileRepository. Most calls go straight to
 * the remote source, while profile and toranokoId read only local storage. Linking is the one call
 * that uses both sources: the username is stored locally only after the remote link returns true,
 * so toranokoId holds the username of the last successful link.
 */
package features.settings.profile

import app.profile2.Profile
import app.profile2.ProfileRepository
import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL
import com.lordetro.moneystep.features.settings.data.api.ToranokoRegResponse

class ProfileRepositoryImpl(
    private val profileLocalDataSource: ProfileLocalDataSource,
    private val profileRemoteDataSource: ProfileRemoteDataSource

) : ProfileRepository {

    override suspend fun linkWithToranoko(
        username: String,
        password: String,
        forceToLink: Boolean
    ): Boolean {
        // If the remote call throws, the exception propagates and no username is saved.
        val isLinked = profileRemoteDataSource.linkWithToranoko(username, password, forceToLink)
        // Remember the linked account locally
        if (isLinked) {
            profileLocalDataSource.saveUsername(username)
        }
        return isLinked
    }

    override suspend fun updateProfile(profileRequestBody: ProfileRequestWL): Boolean {
        return profileRemoteDataSource.updateUserProfile(profileRequestBody)
    }

    override suspend fun fetchProfile(): ProfileResponseWL {
        return profileRemoteDataSource.fetchUserProfile()
    }

    override val profile: Profile get() {
        return profileLocalDataSource.profile

    }

    override val toranokoId: String get() {
        // When no username is stored this falls back to an empty string, so callers never get
        // null.
        return profileLocalDataSource.getUsername().orEmpty()
    }

    override suspend fun fetchToranokoRegLink(): ToranokoRegResponse {
        return profileRemoteDataSource.fetchToranokoRegLink()
    }

    override suspend fun logUserOut(): Boolean {
        return profileRemoteDataSource.logUserOut()
    }

}
