/*
 * Keeps a register screen's height, weight and gender in a state flow, and derives from it whether
 * the user may proceed. User edits arrive through updateUserInput, and fetchUserProfileData can
 * replace the whole state with server values. Both paths finish with updateCanProceed.
 * registerProfile sends a snapshot of the current state as a profile update and then raises
 * registerSuccessFlow, which stays true until resetFlows clears it.
 */
package app.register

import app.profile2.Gender
import app.profile2.ProfileDataSource
import app.toolbar.ComposeViewModel
import app.toolbar.ErrorState
import auth.session.RegistrationFinishedWriter
import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.network.exceptions.GeneralServerException
import com.lordetro.moneystep.network.exceptions.NoInternetException
import compose.setting.PolicyType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import logging.Logger

class RegisterProfileDataViewModel(
    private val profileUseCase: ProfileDataSource,
    private val setRegistrationFinishedKeyUseCase: RegistrationFinishedWriter,
) : ComposeViewModel() {

    /**
     * These defaults are non-zero, but canProceedMutable still starts false until the first input
     * or fetch recomputes it.
     */
    data class RegisterUIState(
        val height: Float = 170f,
        val weight: Float = 60f,
        val gender: Gender = Gender.OTHER
    )

    private val uiStateMutable = MutableStateFlow(RegisterUIState())
    /**
     * Mapping exposes a read-only Flow, so only this class can write the state.
     */
    val uiStateFlow: Flow<RegisterUIState> = uiStateMutable.map { it }

    private val canProceedMutable = MutableStateFlow(false)
    val canProceedFlow: Flow<Boolean> = canProceedMutable.map { it }

    // Proceeding requires both a height and a weight to be set.
    private fun updateCanProceed() {
        val currentUiState = uiStateMutable.value
        canProceedMutable.value = currentUiState.height != 0.0f && currentUiState.weight != 0.0f

    }

    /**
     * The single float carries a height, a weight or a gender id, depending on item; any other
     * item only logs, though updateCanProceed still runs.
     */
    fun updateUserInput(input: Float, item: PolicyType) {
        val currentUiState = uiStateMutable.value
        when (item) {
            PolicyType.USER_HEIGHT -> {
                uiStateMutable.value = currentUiState.copy(height = input)
            }

            PolicyType.USER_WEIGHT -> {
                uiStateMutable.value = currentUiState.copy(weight = input)
            }

            PolicyType.USER_GENDER -> {
                // Gender is matched by comparing the float with each id converted to float, and
                // any value that matches neither id becomes OTHER.
                val gender = when {
                    input == Gender.MALE.id.toFloat() -> Gender.MALE
                    input == Gender.FEMALE.id.toFloat() -> Gender.FEMALE
                    else -> Gender.OTHER
                }
                uiStateMutable.value = currentUiState.copy(gender = gender)
            }

            else -> {
                Logger.d("no scenario")
            }
        }
        Logger.d("RegisterProfileDataViewModelCompose regUI: ${uiStateMutable.value}")
        updateCanProceed()
    }

    fun fetchUserProfileData() {
        launch(
            onError = {
                if (it is ForceUpdateException || it is NoInternetException || it is GeneralServerException) {
                    state.value = ErrorState(it)
                }
            }) {
            // A null profile ends the block and keeps the current state.
            val profileResponse = profileUseCase.fetchProfile() ?: return@launch
            val height = profileResponse.userHeight.toFloat()
            val weight = profileResponse.userWeight.toFloat()
            // Every gender other than male or female maps to OTHER.
            val gender = when (profileResponse.userGender) {
                ProfileResponseWL.Gender.male -> Gender.MALE
                ProfileResponseWL.Gender.female -> Gender.FEMALE
                else -> Gender.OTHER
            }
            uiStateMutable.value = RegisterUIState(height, weight, gender)
            updateCanProceed()
        }
        // This check runs with whatever state holds at call time, before the fetched values
        // arrive. The updateCanProceed() inside launch re-checks once the fetch has replaced the state.
        updateCanProceed()
    }

    fun registerProfile() {
        // The state is read once, so edits made after this call do not change the request.
        val state = uiStateMutable.value
        val profileRequest = ProfileRequestWL(
            gender = state.gender.name,
            height = state.height.toString().toDouble(),
            weight = state.weight.toString().toDouble()
        )
        Logger.d("RegisterProfileDataViewModelCompose regUI request $profileRequest")
        launch {
            val response = profileUseCase.updateProfile(profileRequest)
            Logger.d("RegisterProfileDataViewModelCompose api called $response")
            // Success is emitted once updateProfile returns, whatever the response holds, and the
            // response is only logged.
            registerSuccessMutable.emit(true)
        }
    }

    /**
     * The flow keeps true until resetFlows runs. Because a state flow drops equal values, a second
     * success without a reset would not notify collectors again.
     */
    private val registerSuccessMutable = MutableStateFlow(false)
    val registerSuccessFlow: Flow<Boolean> = registerSuccessMutable.map { it }

    fun resetFlows() {
        launch {
            registerSuccessMutable.emit(false)
        }
    }

    fun setRegistrationFinished(finished: Boolean = true) {
        setRegistrationFinishedKeyUseCase.setRegistrationFinished(finished)
    }
}
