/*
 * Packs an animation start offset into one Long, whose sign comes from the offset type's factor.
 */
package animation.core

@JvmInline
value class StartOffset private constructor(private val value: Long) {

    /**
     * The product is taken in Int, then widened; the default Delay (-1) turns 500 into -500.
     */
    constructor(offsetMillis: Int, offsetType: StartOffsetType = StartOffsetType.Delay) :
        this((offsetMillis * offsetType.value).toLong())
}
