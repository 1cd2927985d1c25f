/*
 * Loads three start-up facts for the launch flow: whether the user is logged in, has finished
 * registration and has accepted the agreement. Each is published as a read-only StateFlow. Both
 * loaders start from init, so collectors may see the initial values first. Login and registration
 * share one coroutine, while the agreement is fetched in a separate one with no ordering between
 * the two.
 */
package launch

import androidx.lifecycle.viewModelScope
import app.toolbar.ComposeViewModel
import auth.session.AgreementAcceptedQuery
import auth.session.LoginSource
import auth.session.RegistrationFinishedQuery
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import common.launchJob

class LaunchActivityViewModel(
    private val fetchUserAgreementUseCase: AgreementAcceptedQuery,
    private val authenticateUserCaseWhiteLabel: LoginSource,
    private val getRegistrationFinishedKeyUseCase: RegistrationFinishedQuery
) : ComposeViewModel() {

    /**
     * This starts at false, so until the query returns, a collector cannot tell "not yet loaded"
     * from "not accepted".
     */
    private val userAgreementState = MutableStateFlow(false)
    private val userAgreementFlow: StateFlow<Boolean> = userAgreementState.asStateFlow()

    /**
     * Null means the login check has not finished yet, and the registration state below uses the
     * same convention.
     */
    private val authenticatedState = MutableStateFlow<Boolean?>(null)
    private val authenticatedFlow: StateFlow<Boolean?> = authenticatedState.asStateFlow()

    private val registrationFinishedState = MutableStateFlow<Boolean?>(null)
    private val registrationFinishedFlow: StateFlow<Boolean?> = registrationFinishedState.asStateFlow()

    init {
        checkLoginAndRegistration()
        fetchUserAgreement()
    }

    /**
     * The steps run in sequence: the registration query starts only after the login result is
     * emitted. As a result, the authenticated flow can turn non-null while registration is still
     * null.
     */
    private fun checkLoginAndRegistration() = launch {
        val authResult = authenticateUserCaseWhiteLabel.isLoggedIn()
        Logger.debug("### isAuthenticateSuccess $authResult")
        authenticatedState.emit(authResult)
        val registrationResult = getRegistrationFinishedKeyUseCase.invoke()
        registrationFinishedState.emit(registrationResult)
    }

    private fun fetchUserAgreement() = viewModelScope.launchJob {
        val result = fetchUserAgreementUseCase.invoke()
        userAgreementState.emit(result)
    }

    /**
     * These getters hand out the asStateFlow views, so only this class can emit into the backing
     * states.
     */
    fun getRegistrationFinishedFlow(): StateFlow<Boolean?> {
        return registrationFinishedFlow
    }

    fun getUserAgreementFlow(): StateFlow<Boolean> {
        return userAgreementFlow
    }

    fun getAuthenticatedFlow(): StateFlow<Boolean?> {
        return authenticatedFlow
    }

}
