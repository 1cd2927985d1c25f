package animation.core

@JvmInline
value class IterationCount private constructor(val value: Int) {

    companion object {
        /**
         * Infinite is -1, so multiplying by it negates the other factor.
         */
        val Infinite = IterationCount(-1)

        private val Once = IterationCount(1)
    }
}
