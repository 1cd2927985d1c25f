/*
 * Holds the helpdesk report URL as screen state. onOptionClick fetches it in viewModelScope and
 * publishes it through helpdeskUrl, and onHelpdeskOpened sets it back to null. The screen opens a
 * non-null value and then calls onHelpdeskOpened, so the same URL is not opened again on the next
 * collection.
 */
package home.tutorial.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import shareddomain.GetUrlUseCase

/**
 * Turns a tapped help option into the helpdesk report URL, tagged with the option's analytics
 * label; the URL is cleared again once the screen has opened it.
 */
class HomeTutorialViewModel(
    private val getUrlUseCase: GetUrlUseCase
) : ViewModel() {

    private val helpdeskUrlState = MutableStateFlow<String?>(null)
    val helpdeskUrl: StateFlow<String?> = helpdeskUrlState.asStateFlow()

    fun onOptionClick(analyticsData: Map<String, String>) {
        viewModelScope.launch {
            try {
                helpdeskUrlState.value = getUrlUseCase().getReportUrl(analyticsData)
            } catch (e: Exception) {
                // On failure only a warning is logged, and the previous URL state stays as it was.
                Logger.warn(e, "HomeTutorialViewModel report url failed")
            }
        }
    }

    fun onHelpdeskOpened() {
        helpdeskUrlState.value = null
    }
}
