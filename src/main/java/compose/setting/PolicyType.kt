/*
 * Rows of the settings screen, each with a title string and an optional icon, value format,
 * placeholder and background colour. The three body-measure rows set all five. HELPDESK adds only
 * an external-link icon, and the rest keep the null and transparent defaults.
 */
package compose.setting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.lordetro.moneystep.whitelabel.R

enum class PolicyType(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int? = null,
    @StringRes val formatRes: Int? = null,
    @StringRes val placeholderRes: Int? = null,
    val backgroundColor: Color = Color.Transparent
) {
    USER_HEIGHT(R.string.setting_title_height, R.drawable.icon_chevron_left, R.string.setting_format_height, R.string.setting_placeholder_unset, Color.White),
    USER_WEIGHT(R.string.setting_title_weight, R.drawable.icon_chevron_left, R.string.setting_format_weight, R.string.setting_placeholder_unset, Color.White),
    USER_GENDER(R.string.setting_title_gender, R.drawable.icon_chevron_left, R.string.setting_format_gender, R.string.setting_placeholder_unset, Color.White),
    HELPDESK(R.string.setting_title_helpdesk, R.drawable.icon_setting_external_link),
    DEVICE_INFO(R.string.setting_title_device_info),
    LOGOUT(R.string.setting_title_logout),
    TERMS_OF_SERVICE(R.string.setting_title_terms_of_service),
    USER_DATA_POLICY(R.string.setting_title_user_data_policy),
    /**
     * NONE and DEFAULT pass 0 as the title, and 0 is never a valid Android resource id, so their
     * title must not be looked up.
     */
    NONE(0),
    DEFAULT(0)
}
