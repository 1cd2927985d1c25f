/*
 * Names the Compose screens; LoginActivityCompose passes one as an intent extra and uses its name
 * as the NavHost route.
 */
package com.lordetro.moneystep.compose

/**
 * Renaming a constant changes its route string and the serialized extra value.
 */
enum class ComposeScreen {
    CALENDAR_SCREEN,
    EXPLANATION_SCREEN,
    INVEST_POINTS,
    INVEST_COMPLETE,
    POINT_SCREEN,
    LINK_TORANOKO_COMPLETE_SCREEN,
    LINK_TORANOKO_EXPLAIN_SCREEN,
    LINK_TORANOKO_SCREEN,
    LINK_TORANOKO_ERROR,
    ONBOARD_SCREEN,
    LOGIN_SCREEN,
    HOME_SCREEN,
    MEMO_SCREEN,
    NOTICE_ITEM,
    NOTIFICATION_SCREEN,
    REGISTER,
    SETTING_FAQ,
    SERIAL_CODE_INPUT_SCREEN,
    TERMINAL_SCREEN,
    QR_CODE_SCREEN,
    QR_CODE_READER_ERROR_SCREEN,
    CAMERA_PREVIEW_SCREEN,
    BONUS_POINTS_SCREEN,
}
