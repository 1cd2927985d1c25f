/*
 * Gives the UI a logout action: clearUserLoginData returns at once and runs logout through
 * launchJob on viewModelScope, whose lifetime ends when this ViewModel is cleared.
 */
package com.lordetro.moneystep.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.session.LoginSource
import auth.session.LogoutAction
import common.launchJob

class ComposeActivityViewModel(
    private val authenticateUserCaseWhiteLabel: LoginSource,
    private val logoutUseCase: LogoutAction
) : ViewModel() {

    /**
     * Logout user and clear data
     */
    fun clearUserLoginData() {
        viewModelScope.launchJob {
            logoutUseCase.logout()
        }
    }

}
