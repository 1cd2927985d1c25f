/*
 * Sealed root of the states a ComposeViewModel publishes, such as IdleState and LoadingState.
 */
package app.toolbar

sealed class UiState
