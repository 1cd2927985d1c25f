/*
 * A suspending function type that takes a single Boolean and returns nothing.
 */
package app.steps.sync

fun interface SyncStepsIfNeededUseCase: suspend (Boolean) -> Unit
