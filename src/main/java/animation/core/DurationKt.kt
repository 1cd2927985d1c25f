package animation.core

@JvmInline
value class DurationKt private constructor(private val value: Long) {

    /**
     * The product is taken in Int, then widened; the default Infinite (-1) turns 500 into -500.
     */
    constructor(offsetMillis: Int, offsetType: IterationCount = IterationCount.Infinite) :
        this((offsetMillis * offsetType.value).toLong())
}
