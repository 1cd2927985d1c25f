/*
 * Drives a screen that links a profile to a Toranoko account. linkProfile stores non-empty
 * credentials and calls the link service in a coroutine. It publishes the boolean result through
 * authenticateState or, on failure, an error record through exceptionData. fetchRegistrationUrls
 * loads a registration link into registerUrl. All three outputs are state flows that start at
 * null, and resetLastState returns them to null.
 */
package rentavik

import app.analytics.AnalyticsEvent
import app.analytics.CompositeEventListener
import logging.Logger
import app.profile2.ToranokoLinkService
import app.toolbar.ComposeViewModel
import com.lordetro.moneystep.network.exceptions.AuthenticationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RentaVikViewModel(
    private val linkProfileWithToranokoUseCase: ToranokoLinkService,
    private val analytics: CompositeEventListener,
) : ComposeViewModel() {

    var loginId: String? = null
        private set
    var password: String? = null
        private set

    private val authenticateFlag = MutableStateFlow<Boolean?>(null)
    val authenticateState: Flow<Boolean?> = AuthenticateStateFlow(authenticateFlag)

    private val mutableExceptionData = MutableStateFlow<ToranokoLinkExceptionData?>(null)
    val exceptionData = mutableExceptionData.asStateFlow()

    private val mutableRegisterUrl = MutableStateFlow<String?>(null)
    val registerUrl: Flow<String?> = RegisterUrlStateFlow(mutableRegisterUrl)

    /**
     * Empty arguments keep earlier stored credentials, so linkProfile("", "", true) after
     * linkProfile("a", "b", false) sends "a" and "b".
     */
    fun linkProfile(id: String, password: String, isRelink: Boolean) {
        if (id.isNotEmpty())
            loginId = id
        if (password.isNotEmpty())
            this.password = password
        launch(
            onError = { exception ->
                Logger.instance.log("RentaVikViewModelCompose Failure exception $exception")
                val message =
                    (exception.message ?: "通信中にエラーが発生しました。しばらくしてからもう一度お試しください。")
                if (exception is AuthenticationException) {
                    // Authentication failures are flagged so the screen can tell them from other
                    // errors; a null exception message falls back to the fixed text above.
                    setErrorData(message, true)
                } else {
                    setErrorData(message, false)
                }
            }
        ) {
            val result = linkProfileWithToranokoUseCase.linkWithToranoko(
                loginId ?: id,
                this@RentaVikViewModel.password ?: password,
                isRelink
            )
            // A StateFlow drops a value equal to its current one, so an identical second result is
            // only delivered after resetLastState sets it back to null.
            authenticateFlag.emit(result)
        }
    }

    fun logEvent(event: AnalyticsEvent) {
        analytics.track(event)
    }

    private fun setErrorData(errorMessage: String?, isAuthenticateException: Boolean? = false) {
        mutableExceptionData.value = ToranokoLinkExceptionData(errorMessage, isAuthenticateException)
    }

    fun resetLastState() {
        launch {
            authenticateFlag.emit(null)
            mutableExceptionData.emit(null)
            mutableRegisterUrl.emit(null)
        }
    }

    fun fetchRegistrationUrls() {
        launch {
            val responseData = linkProfileWithToranokoUseCase.fetchToranokoRegLink()
            Logger.instance.log("RentaVikViewModel $responseData")
            // A missing URL becomes an empty string, which keeps null for the not-yet-fetched
            // state.
            mutableRegisterUrl.emit(responseData.registerUrl ?: "")
        }
    }

    // Passes the upstream values through unchanged as a plain Flow.
    private class AuthenticateStateFlow(private val upstream: Flow<Boolean?>) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            // Each collection subscribes to the backing StateFlow afresh, so a new collector first
            // gets its current value.
            upstream.collect(AuthenticateStateCollector(collector))
        }

        private class AuthenticateStateCollector(
            private val collector: FlowCollector<Boolean?>,
        ) : FlowCollector<Boolean?> {
            override suspend fun emit(value: Boolean?) {
                collector.emit(value)
            }
        }
    }

    // Passes the upstream values through unchanged as a plain Flow.
    private class RegisterUrlStateFlow(private val upstream: Flow<String?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(RegisterUrlCollector(collector))
        }

        private class RegisterUrlCollector(private val collector: FlowCollector<String?>) :
            FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                collector.emit(value)
            }
        }
    }

    fun relinkProfile() {
        // Null stored credentials become empty strings, which linkProfile then sends as they are.
        linkProfile(loginId.orEmpty(), password.orEmpty(), true)
    }
}
