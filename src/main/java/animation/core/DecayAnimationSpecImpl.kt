/*
 * Implements that decay spec by wrapping one float decay spec. vectorize first turns it into a
 * generic spec over T, then vectorizes that with the given converter.
 */
package animation.core

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec

internal class DecayAnimationSpecImpl<T>(private val floatDecaySpec: FloatDecayAnimationSpec) : DecayAnimationSpec<T> {

    /**
     * The result depends only on floatDecaySpec, so every converter gives an equivalent spec.
     */
    override fun <V : AnimationVector> vectorize(typeConverter: TwoWayConverter<T, V>): VectorizedDecayAnimationSpec<V> {
        return floatDecaySpec.generateDecayAnimationSpec<T>().vectorize(typeConverter)
    }
}
