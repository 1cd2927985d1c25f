/*
 * A suspending action with no input or result, invoked on demand.
 */
package app.steps.sync

interface GetTotalStepsOnDemandUseCase : suspend () -> Unit
