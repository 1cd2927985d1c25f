package app.steps.sync

import kotlin.coroutines.Continuation

/**
 * Implementations are called directly with a Continuation<Unit> and return Any?.
 */
interface SuspendBlock: (Continuation<Unit>) -> Any?
