package animation.core

internal class FloatDecayVectorizer<T>(private val floatDecaySpec: FloatDecaySpec) : VectorizedSpecFactory<T> {

    /**
     * The result depends only on floatDecaySpec, so every converter gives an equivalent spec.
     */
    override fun <V : AnimationVector> vectorize(typeConverter: TwoWayConverter<T, V>): VectorizedAnimationSpec<V> {
        return VectorizedFloatDecaySpec(floatDecaySpec)
    }
}
