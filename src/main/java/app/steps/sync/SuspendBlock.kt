package app.steps.sync

/**
 * A no-argument suspend action, called like a plain suspend function.
 */
interface SuspendBlock: suspend () -> Unit
