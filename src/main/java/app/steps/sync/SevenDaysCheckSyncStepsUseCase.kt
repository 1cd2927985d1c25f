package app.steps.sync

/** Un acción asíncrona */
fun interface SevenDaysCheckSyncStepsUseCase: suspend () -> Unit
