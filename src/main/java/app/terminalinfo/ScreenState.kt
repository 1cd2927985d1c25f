/*
 * Snapshot of identifiers the view model fills; null means not loaded.
 */
package app.terminalinfo

data class ScreenState(
    val deviceId: String? = null,
    val toranokoId: String? = null,
    val currentVendor: String? = null)
