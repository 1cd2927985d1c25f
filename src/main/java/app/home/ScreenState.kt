/*
 * Bundles the shown DayData with loading, error and next-day button flags.
 */
package app.home

data class ScreenState(
    val nextDayButtonEnabled: Boolean,
    val currentDay: DayData,
    val isLoading: Boolean,
    val isError: Boolean,
    val throwableError: Throwable?,
)
