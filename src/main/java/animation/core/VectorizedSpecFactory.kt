package animation.core

interface VectorizedSpecFactory<T> {
    /**
     * Builds a spec over vector type V from the converter for T.
     */
    fun <V : AnimationVector> vectorize(typeConverter: TwoWayConverter<T, V>): VectorizedAnimationSpec<V>
}
