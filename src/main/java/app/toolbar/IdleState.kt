/*
 * The state before any work starts, and again after onError handles a failure.
 */
package app.toolbar

object IdleState : UiState()
