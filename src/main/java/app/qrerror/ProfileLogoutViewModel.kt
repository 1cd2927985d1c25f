package app.qrerror

import app.profile2.ProfileDataSource
import app.toolbar.ComposeViewModel
import auth.session.LogoutAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ProfileLogoutViewModel(
  private val profileUseCase: ProfileDataSource,
  private val logoutUseCase: LogoutAction
) : ComposeViewModel() {
  /**
   * Starts as null, a value distinct from both true and false; busy exposes it read-only.
   */
  private val busyState = MutableStateFlow<Boolean?>(null)
  val busy = busyState.asStateFlow()

  /** Logs the user out on the server and on the device; busy turns false when done. */
  fun logout() {
    launch {
      busyState.value = true
      profileUseCase.logUserOut()
      logoutUseCase.logout()
      busyState.value = false
    }
  }
}
