package app.steps.sync

/**
 * A suspending action that receives the user's confirmation choice and returns nothing.
 */
fun interface BooleanSuspendAction: suspend (Boolean) -> Unit
