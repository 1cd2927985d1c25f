package compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme

object SettingWrapperComposables {

  val lambda1 = @Composable {
    SettingScreen()
  }

  /**
   * Wraps lambda1, which shows SettingScreen, in the default MaterialTheme.
   */
  val lambda2 = @Composable {
    MaterialTheme(content = lambda1)
  }
}
