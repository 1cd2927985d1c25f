/*
 * Passes each call unchanged to ProfileRepository, so its results and exceptions reach the caller
 * directly.
 */
package app.profile2

import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL

class ProfileDataSourceImpl(private val repository: ProfileRepository) : ProfileDataSource {
    override suspend fun updateProfile(profileRequestBody: ProfileRequestWL): Boolean {
        return repository.updateProfile(profileRequestBody)
    }

    /**
     * A null response from the repository is passed on as is, with no default.
     */
    override suspend fun fetchProfile(): ProfileResponseWL? {
        return repository.fetchProfile()
    }

    override suspend fun logUserOut(): Boolean {
        return repository.logUserOut()
    }
}
