package compose.setting

import androidx.compose.runtime.Composable
import t0.b1_2

object SettingWrapperComposables {

  val lambda1 = @Composable {
    settingScreen()
  }

  /**
   * Wraps lambda1, which shows settingScreen, as the last argument to b1_2.a.
   */
  val lambda2 = @Composable {
    b1_2.a(null, null, null, lambda1)
  }
}
