package app.steps.sync

/**
 * A no-argument suspend action, called like a plain suspend function.
 */
interface ReplaceStepsOnDemandUseCase: suspend () -> Unit
