package app.steps.sync

/** Un acción asíncrona */
fun interface SuspendAction: suspend () -> Unit
