/*
 * Lists the screens of the registration flow. Each screen holds string resource ids for its title,
 * subtitle and button label. Declaration order fixes each constant's ordinal and the order of
 * values().
 */
package app.register

import androidx.annotation.StringRes
import com.lordetro.moneystep.whitelabel.R

enum class RegisterStep(
    @StringRes
    val titleResId: Int,
    @StringRes
    val subtitleResId: Int,
    @StringRes
    val buttonResId: Int,
) {
    WELCOME(
        R.string.onboard_screen_welcome_title,
        R.string.onboard_screen_welcome_subtitle,
        R.string.register_screen_button_title
    ),
    POINT_EXPLAIN(
        R.string.onboard_point_explain_title,
        R.string.walkthrough1_desc,
        R.string.register_screen_button_title
    ),
    /**
     * This is one of only two steps with a button label of its own. The others share the common
     * register button title.
     */
    USER_AGREEMENT(
        R.string.onboard_screen_user_agreement_title,
        R.string.onboard_screen_user_agreement_subtitle,
        R.string.onboard_screen_user_agreement_btn
    ),
    USER_CREATED(
        R.string.register_user_created_title,
        R.string.register_user_created_subtitle_title,
        R.string.register_screen_button_title
    ),
    PROFILE_DATA(
        R.string.walkthrough2_title,
        R.string.walkthrough2_subtitle,
        R.string.register_screen_button_title
    ),
    NOTIFICATION_INFO(
        R.string.register_screen_notification_title,
        R.string.register_notification_subtitle,
        R.string.register_screen_button_title
    ),
    /**
     * The last constant uses the start button label in place of the shared one.
     */
    FINAL_CONFIRM(
        R.string.walkthrough3_title,
        R.string.walkthrough3_desc,
        R.string.register_point_explain_start_button
    )
}
