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
  private val busy = busyState.asStateFlow()
}
