package app.point

import logging.Logger
import app.profile2.ToranokoLinkService
import app.toolbar.ComposeViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A ViewModel class for handling coroutine launch operations, specifically for fetching the registration URL of the point service.
 * It asks the injected link use case for the registration link and exposes the registration URL via a StateFlow.
 */
class ToranokoPointExplanitoryViewModel(
    private val linkProfileWithToranokoUseCase : ToranokoLinkService,
) : ComposeViewModel() {

    /**
     * Internal mutable flow that holds the URL used for registration.
     *
     * It stays null until [fetchRegistrationUrls] has stored a fetched URL in it.
     */
    private val registrationUrlFlow = MutableStateFlow<String?>(null)

    /**
     * A public read-only StateFlow that exposes the registration URL for observing changes.
     * It is derived from the [registrationUrlFlow] MutableStateFlow.
     */
    val getRegistrationUrlFlow: StateFlow<String?> = registrationUrlFlow.asStateFlow()

    /**
     * Launches a coroutine that requests the registration link from the use case.
     * Once the response arrives, it is logged and its URL is stored in the [registrationUrlFlow].
     */
    fun fetchRegistrationUrls() {
        // Each call launches its own coroutine, so overlapping calls can finish in any order and
        // the last one to complete sets the URL.
        launch {
            val result = linkProfileWithToranokoUseCase.fetchToranokoRegLink()
            Logger.info("RentaVikViewModel $result")
            // Observers of getRegistrationUrlFlow see this value; StateFlow skips a value equal to
            // the current one.
            registrationUrlFlow.value = result.registerUrl
        }
    }

    /**
     * Resets the registration URL to null, effectively clearing any previously fetched URL.
     */
    fun clearRegistrationUrl() {
        // Resetting to null means a later fetch returning the same URL still emits, since the
        // value changes from null.
        registrationUrlFlow.value = null
    }
}
