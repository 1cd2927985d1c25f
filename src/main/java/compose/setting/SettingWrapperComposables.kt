package compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme

object SettingWrapperComposables {

  val settingScreen = @Composable {
    SettingScreen()
  }

  /**
   * Wraps settingScreen, which shows SettingScreen, in the default MaterialTheme.
   */
  val themedSettingScreen = @Composable {
    MaterialTheme(content = settingScreen)
  }
}
