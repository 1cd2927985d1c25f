/*
 * Passes both Toranoko operations unchanged to ProfileRepository, so its results and failures
 * reach the caller directly.
 */
package app.profile2

import com.lordetro.moneystep.features.settings.data.api.ToranokoRegResponse

class ToranokoLinkServiceImpl(private val repository: ProfileRepository) : ToranokoLinkService {
    override suspend fun fetchToranokoRegLink(): ToranokoRegResponse {
        return repository.fetchToranokoRegLink()
    }

    override suspend fun linkWithToranoko(
        username: String,
        password: String,
        forceToLink: Boolean
    ): Boolean {
        // Arguments keep their order, and the credentials and forceToLink are not checked or
        // changed here.
        return repository.linkWithToranoko(username, password, forceToLink)
    }
}
