/*
 * Holds the editable profile settings for a settings screen and exposes them, a support-report
 * URL, a banner and the logout result as flows. Creating the view model starts a profile fetch,
 * whose response becomes the initial SettingUIState. Each call to updateUserField changes one
 * field of that state and then sends the whole state back as a profile update. Banner tracking
 * reads the most recently fetched banner, so fetchBanner must finish before trackBanner reports
 * anything.
 */
package compose.setting

import androidx.lifecycle.viewModelScope
import app.profile2.Gender
import app.profile2.ProfileDataSource
import app.toolbar.ComposeViewModel
import auth.session.LogoutAction
import shareddomain.GetUrlUseCase
import banner.BannerModel
import banner.BannerTracker
import banner.GetBannerUseCase
import com.lordetro.moneystep.features.settings.data.api.ProfileRequestWL
import com.lordetro.moneystep.features.settings.data.api.ProfileResponseWL
import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import logging.Logger
import resource.ResourceLauncher

class SettingScreenViewModel(
    private val profileUseCase: ProfileDataSource,
    private val logoutUseCase: LogoutAction,
    private val urlUseCase: GetUrlUseCase,
    private val getBannerUseCase: GetBannerUseCase,
    private val trackBannerUseCase: BannerTracker
) : ComposeViewModel() {


    data class SettingUIState(
        val height: Float,
        val weight: Float,
        val gender: Gender,
        val birthDate: String,
        val system: String,
        val isNotificationsEnabled: Boolean,
    ) {
        /**
         * Maps a possibly null response into UI state: a null profile gives zero height and
         * weight, OTHER gender and empty strings. Notifications always start disabled, whatever
         * the profile holds.
         */
        constructor(profile: ProfileResponseWL?) : this(
            // Default value as Float
            height = profile?.userHeight?.toFloat() ?: 0.0f,

            // Default value as Float
            weight = profile?.userWeight?.toFloat() ?: 0.0f,

            // Unknown or missing gender maps to OTHER
            gender = when (profile?.userGender) {
                ProfileResponseWL.Gender.male -> Gender.MALE
                ProfileResponseWL.Gender.female -> Gender.FEMALE
                else -> Gender.OTHER
            },

            // Default birthday
            birthDate = profile?.userBirthday ?: "",

            // Default system
            system = profile?.units ?: "",

            // Default notification value
            isNotificationsEnabled = false
        )
    }

    /**
     * Stays null until the first profile fetch emits. While it is null, copy calls in
     * updateUserField yield null and no update request is sent.
     */
    private val mutableSettingState = MutableStateFlow<SettingUIState?>(null)
    val settingState: Flow<SettingUIState?> = mutableSettingState.map { it }

    private val mutableReportSupport = MutableStateFlow<String?>(null)
    val reportSupport: Flow<String?> = mutableReportSupport.map { it }


    private val mutableBanner = MutableStateFlow<BannerModel?>(null)
    val banner: StateFlow<BannerModel?> = mutableBanner.asStateFlow()

    private val mutableLogoutState = MutableStateFlow<Boolean?>(null)
    val logoutState: Flow<Boolean?> = mutableLogoutState.map { it }

    init {
        fetchProfileUserData()
    }

    fun updateUserField(
        newValue: Float,
        item: PolicyType,
    ) {
        when (item) {
            PolicyType.USER_HEIGHT -> {
                mutableSettingState.value =
                    mutableSettingState.value?.copy(height = newValue)
            }

            PolicyType.USER_WEIGHT -> {
                mutableSettingState.value =
                    mutableSettingState.value?.copy(weight = newValue)
            }

            PolicyType.USER_GENDER -> {

                // Gender arrives encoded as a Float and is truncated by toInt, so 1.9f becomes 1
                // before being compared with the Gender ids. Any value matching neither the MALE
                // nor the FEMALE id becomes OTHER.
                val gender = when (newValue.toInt()) {
                    Gender.MALE.id -> Gender.MALE
                    Gender.FEMALE.id -> Gender.FEMALE
                    else -> {
                        Gender.OTHER
                    }
                }
                mutableSettingState.value =
                    mutableSettingState.value?.copy(gender = gender)
            }

            else -> {
                // Other policy types leave the state unchanged, but the current state is still
                // sent as an update below.
                Logger.log("no scenario")
            }
        }

        // Every edit resends all fields, not just the changed one. Gender goes out as the enum
        // name, such as "MALE", and empty birthDate or system strings are sent as null.
        mutableSettingState.value?.let { it ->
            val request = ProfileRequestWL(
                gender = it.gender.name,
                birthdate = it.birthDate.ifEmpty {
                    null
                },
                weight = it.weight.toDouble(),
                height = it.height.toDouble(),
                units = it.system.ifEmpty {
                    null
                })
            Logger.log("settingUI request $request")

            // The update result is only logged, and local state is not reverted if the update
            // fails.
            launch() {
                val success = profileUseCase.updateProfile(request)
                Logger.log("profile updated success: $success")
            }
        }
    }


    fun fetchReportSupport() {
        launch {
            val urls = urlUseCase()
            mutableReportSupport.emit(urls.getReportUrl())
        }
    }

    fun removeLocalDataInCaseOfLogOut() {
        launch {
            logoutUseCase.logout()
        }
    }

    /**
     * Clearing to null matters because a StateFlow does not re-emit a value equal to its current
     * one. After the reset, a later fetch of the same URL reaches collectors again.
     */
    fun resetReportSupport() {
        launch {
            mutableReportSupport.emit(null)
        }
    }


    fun trackBanner() {
        ResourceLauncher.launch(viewModelScope) {
            // Reads the banner at call time, so nothing is tracked when no banner has been loaded.
            banner.value?.let {
                trackBannerUseCase(BannerScreens.SETTINGS, it.id)
            }
        }
    }

    /**
     * Publishes the server logout result on logoutState. Clearing local data is a separate call,
     * removeLocalDataInCaseOfLogOut, which this method does not invoke.
     */
    fun callLogoutApi() {
        ResourceLauncher.launch(viewModelScope) {
            val isSuccess = profileUseCase.logUserOut()
            Logger.log("removeLocalDataInCaseOfLogOut isSuccess${isSuccess}")
            mutableLogoutState.emit(isSuccess)
            isSuccess
        }
    }

    fun fetchBanner() {
        ResourceLauncher.launch(viewModelScope) {
            val bannerModel = getBannerUseCase(BannerScreens.SETTINGS)
            Logger.log("fetchBanner $bannerModel")
            mutableBanner.emit(bannerModel)
        }
    }

    fun fetchProfileUserData() {
        launch {
            Logger.log("fetchProfileUserData API called")
            val profile = profileUseCase.fetchProfile()
            Logger.log("profile data ${profile?.userHeight} ${profile?.userWeight} ${profile?.userGender}")
            // Emits even when the fetch returns null. In that case the state moves from null to
            // the default values, which then makes updateUserField start sending requests.
            mutableSettingState.emit(SettingUIState(profile = profile))
        }
    }


}
