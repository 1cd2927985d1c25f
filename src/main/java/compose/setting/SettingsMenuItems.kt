/*
 * Holds the fixed, ordered list of PolicyType entries for the settings menu, filled once when the
 * object is first used, with NONE entries placed between groups.
 */
package compose.setting

object SettingsMenuItems {
  val items: MutableList<PolicyType> = mutableListOf()

  init {
    items.add(PolicyType.USER_HEIGHT)
    items.add(PolicyType.USER_WEIGHT)
    items.add(PolicyType.USER_GENDER)
    items.add(PolicyType.NONE)
    items.add(PolicyType.HELPDESK)
    items.add(PolicyType.DEVICE_INFO)
    items.add(PolicyType.NONE)
    items.add(PolicyType.LOGOUT)
    items.add(PolicyType.NONE)
  }
}
