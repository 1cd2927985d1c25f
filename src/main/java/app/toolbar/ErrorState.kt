/*
 * Holds the exception from a failed launch, published as UI state.
 */
package app.toolbar

class ErrorState(val exception: Exception) : UiState()
