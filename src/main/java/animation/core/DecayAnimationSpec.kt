/*
 * Declares a decay spec for any type T that becomes a vectorized spec once given a converter
 * between T and its vector.
 */
package animation.core

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDecayAnimationSpec

interface DecayAnimationSpec<T> {
    /**
     * Builds a spec over vector type V from the converter for T.
     */
    fun <V : AnimationVector> vectorize(typeConverter: TwoWayConverter<T, V>): VectorizedDecayAnimationSpec<V>
}
