/*
 * Stateless delegating collector used by ForwardingFlow, so values, nulls and their order reach
 * the wrapped collector just as they were emitted.
 */
package invest

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that forwards each collected value unchanged to [collector].
 */
class ForwardingFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Boolean?> {
    /**
     * Suspends until the downstream collector has handled the value.
     */
    override suspend fun emit(value: Boolean?) {
        collector.emit(value)
    }
}
