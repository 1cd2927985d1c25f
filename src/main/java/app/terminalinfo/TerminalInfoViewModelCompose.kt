/*
 * Loads the device id, the profile's toranokoId and the current vendor's name once, as the view
 * model is built. It publishes them together as a single ScreenState through a read-only
 * StateFlow. The vendor name comes from matching the current vendor id against
 * GlobalItemCache.vendorsZenriNex.
 */
package app.terminalinfo

import app.zenrinex.GlobalItemCache
import app.profile2.DeviceIdProvider
import app.profile2.ProfileProvider
import app.toolbar.ComposeViewModel
import vendor.CurrentVendorStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TerminalInfoViewModelCompose(private val getDeviceIdUseCase: DeviceIdProvider, private val getProfileUseCase: ProfileProvider, private val getCurrentVendorIdUseCase: CurrentVendorStore) : ComposeViewModel() {

    private val mutableState = MutableStateFlow(ScreenState())
    val screenState: StateFlow<ScreenState> = mutableState.asStateFlow()

    init {
        // Collectors may see the initial all-null ScreenState before this fetch fills it in.
        fetchTerminalData()
    }

    private fun fetchTerminalData() {
        launch {
            val state = screenState.value
            // find returns the first vendor with a matching id; if the cache is empty or nothing
            // matches, the name stays null.
            val currentVendor = GlobalItemCache.vendorsZenriNex.find { it.id == getCurrentVendorIdUseCase() }
            val currentVendorName = currentVendor?.name
            // copy keeps any field of the current state that is not set here.
            mutableState.emit(state.copy(
                deviceId = getDeviceIdUseCase(),
                toranokoId = getProfileUseCase()?.toranokoId,
                currentVendor = currentVendorName))
        }
    }
}
