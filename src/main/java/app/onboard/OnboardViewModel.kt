/*
 * Logs an onboarding screen view once per view model instance and, on request, saves the user's
 * agreement as accepted.
 */
package app.onboard

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.CompositeEventListener
import app.toolbar.ComposeViewModel
import auth.session.UserAgreementWriter
import kotlinx.coroutines.launch

class OnboardViewModel(
    private val setUserAgreementUseCase: UserAgreementWriter,
    private val analytics: CompositeEventListener,
) : ComposeViewModel() {
    init {
        trackScreenView()
    }

    private fun trackScreenView() {
        analytics.track(AnalyticsEvent.OnboardScreenViewed)
    }

    fun setUserAgreement() {
        // Runs in viewModelScope, so the write is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch {
            setUserAgreementUseCase.setUserAgreementAccepted(true)
        }
    }
}
