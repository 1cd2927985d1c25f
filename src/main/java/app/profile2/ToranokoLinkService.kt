/*
 * Suspending contract to fetch the Toranoko registration link and to link with a username and
 * password, returning a success flag.
 */
package app.profile2

import com.lordetro.moneystep.features.settings.data.api.ToranokoRegResponse

interface ToranokoLinkService {
    suspend fun fetchToranokoRegLink(): ToranokoRegResponse

    suspend fun linkWithToranoko(
        username: String,
        password: String,
        forceToLink: Boolean
    ): Boolean
}
