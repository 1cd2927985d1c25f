/*
 * Published by launch just before its block starts to run.
 */
package app.toolbar

object LoadingState : UiState()
