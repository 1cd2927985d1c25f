/*
 * Wraps a nullable Boolean flow so that each collection goes straight through to source, with
 * ForwardingFlowCollector passing values to the caller's collector one by one.
 */
package invest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that passes every value of [source] on unchanged.
 */
class ForwardingFlow(
    private val source: Flow<Boolean?>
) : Flow<Boolean?> {
    /**
     * Every collect call starts a new collection of source.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(ForwardingFlowCollector(collector))
    }
}
