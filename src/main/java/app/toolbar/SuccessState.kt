/*
 * Carries the result a launched block returned, which may be null.
 */
package app.toolbar

class SuccessState(private val value: Any?) : UiState()
