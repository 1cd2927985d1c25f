/*
 * Holds the Int factor that StartOffset multiplies by its milliseconds to encode the kind of
 * offset.
 */
package animation.core

@JvmInline
value class StartOffsetType private constructor(val value: Int) {

    companion object {
        /**
         * Delay is -1, so multiplying by it negates the other factor.
         */
        val Delay = StartOffsetType(-1)

        private val FastForward = StartOffsetType(1)
    }
}
