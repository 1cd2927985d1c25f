/*
 * Holds the login screen's state as flows and drives it from suspending auth and session-store
 * calls. initScreen reads the stored user-existing and registration-finished flags, then either
 * signals that loading is done or fetches the vendor list. selectVendor records the chosen vendor
 * id. loginWithMufg sends the vendor id and code, updates the stored flags from the returned user
 * state, and publishes the response, which resetLoginResponse clears back to null. Each mutable
 * state is private and exposed read-only, two of them through small forwarding wrappers.
 */
package app.login.screen

import app.analytics.AnalyticsEvent
import app.analytics.CompositeEventListener
import androidx.lifecycle.viewModelScope
import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.ParametersLogin
import com.lordetro.moneystep.features.auth.data.api.VendorResponse
import common.launchJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import auth.session.LoginSource
import auth.session.RegistrationFinishedQuery
import auth.session.RegistrationFinishedWriter
import auth.session.UserStatusWriter
import auth.session.UserExistingQuery
import auth.session.UserExistingWriter
import app.toolbar.ComposeViewModel

class LoginViewModelCompose(
    private val authenticateUseCase: LoginSource,
    private val getRegistrationFinishedKeyUseCase: RegistrationFinishedQuery,
    private val getUserExistingStatusUseCase: UserExistingQuery,
    private val setUserStatusUseCase: UserStatusWriter,
    private val setRegistrationFinishedKeyUseCase: RegistrationFinishedWriter,
    private val setUserExistingStatusUseCase: UserExistingWriter,
    private val analytics: CompositeEventListener
) : ComposeViewModel() {

    /**
     * Stays null until initScreen fetches vendors, which it does only when no user is stored as
     * existing.
     */
    private val vendorListState: MutableStateFlow<List<VendorResponse>?> = MutableStateFlow(null)
    val vendorList: Flow<List<VendorResponse>?> = vendorListState.asVendorListFlow()

    private val loginResponseState: MutableStateFlow<LoginResponseWhiteLabel?> =
        MutableStateFlow(null)
    val loginResponse: Flow<LoginResponseWhiteLabel?> = loginResponseState.asLoginResponseFlow()

    /**
     * Null at start; the only write sets it to false, in initScreen, when the user exists but
     * registration is not finished.
     */
    private val loadingState: MutableStateFlow<Boolean?> =
        MutableStateFlow(null)
    val loading: StateFlow<Boolean?> = loadingState.asStateFlow()

    private val selectedVendorIdState: MutableStateFlow<String?> = MutableStateFlow(null)
    val selectedVendorIdFlow: StateFlow<String?> = selectedVendorIdState.asStateFlow()

    fun loginWithMufg(vendorId: String, code: String) {
        analytics.track(AnalyticsEvent.LoginStarted)
        val mufgRequest = LoginRequestWhiteLabel(ParametersLogin(vendorId = vendorId, code = code))

        Logger.d("json stuff")

        // The stored flags are written before the response is emitted, so a collector that reacts
        // to the response already sees them updated. If the call throws, nothing after it runs and
        // no response is emitted.
        launch {
            val loginWithMufgResponse = authenticateUseCase.loginWithMufg(mufgRequest)

            Logger.d("login response $loginWithMufgResponse")

            // "ACTIVE" marks registration finished. "NEW" marks it unfinished, records the user as
            // existing and stores status "ACTIVE". Any other state changes no flag, but the
            // response is still emitted.
            if (loginWithMufgResponse.userState == "ACTIVE") {
                setRegistrationFinishedKeyUseCase.setRegistrationFinished(true)
            } else if (loginWithMufgResponse.userState == "NEW") {
                setRegistrationFinishedKeyUseCase.setRegistrationFinished(false)
                setUserExistingStatusUseCase.setUserExisting(true)
                setUserStatusUseCase.setUserStatus("ACTIVE")
            }

            loginResponseState.emit(loginWithMufgResponse)
        }
    }

    fun selectVendor(vendorId: String) {
        selectedVendorIdState.value = vendorId
    }

    /**
     * A state flow skips a value equal to its current one, so clearing to null lets a later equal
     * response reach collectors again.
     */
    fun resetLoginResponse(){
        viewModelScope.launchJob { loginResponseState.emit(null) }
    }

    fun initScreen() {

        launch {
            val userExists = getUserExistingStatusUseCase()
            val regFinished = getRegistrationFinishedKeyUseCase()

            // For example, exists=true and finished=true emits nothing, exists=true and
            // finished=false emits loading false, and exists=false fetches vendors whatever the
            // finished flag is.
            if (userExists) {
                if (!regFinished) {
                    loadingState.emit(false)
                }
            } else {
                Logger.d("fetchVendorList")
                val response = authenticateUseCase.fetchVendors()
                vendorListState.emit(response)
            }
        }
    }

    // Exposes the state only as a plain Flow that forwards every value.
    private fun MutableStateFlow<List<VendorResponse>?>.asVendorListFlow() =
        VendorListFlow(this)

    /**
     * Each collect subscribes to the upstream state anew and passes every value through unchanged,
     * so collectors cannot cast the exposed flow back to the mutable state.
     */
    private class VendorListFlow(val upstream: Flow<List<VendorResponse>?>) : Flow<List<VendorResponse>?> {
        override suspend fun collect(collector: FlowCollector<List<VendorResponse>?>) {
            upstream.collect(VendorListCollector(collector))
        }
    }

    private class VendorListCollector(val downstream: FlowCollector<List<VendorResponse>?>) : FlowCollector<List<VendorResponse>?> {
        override suspend fun emit(value: List<VendorResponse>?) {
            downstream.emit(value)
        }
    }

    private fun MutableStateFlow<LoginResponseWhiteLabel?>.asLoginResponseFlow() =
        LoginResponseFlow(this)

    /**
     * Uses the same forwarding as the vendor list wrapper, applied to the login response.
     */
    private class LoginResponseFlow(val upstream: Flow<LoginResponseWhiteLabel?>) : Flow<LoginResponseWhiteLabel?> {
        override suspend fun collect(collector: FlowCollector<LoginResponseWhiteLabel?>) {
            upstream.collect(LoginResponseCollector(collector))
        }
    }

    private class LoginResponseCollector(val downstream: FlowCollector<LoginResponseWhiteLabel?>) : FlowCollector<LoginResponseWhiteLabel?> {
        override suspend fun emit(value: LoginResponseWhiteLabel?) {
            downstream.emit(value)
        }
    }
}
