/*
 * Wraps a Boolean lambda as a splash screen keep-on-screen condition, asking the lambda each time
 * the check runs. It also exposes the lambda as its function delegate, which equals and hashCode
 * go by.
 */
package app.base

import androidx.core.splashscreen.SplashScreen
import kotlin.jvm.internal.FunctionAdapter

class KeepOnScreenConditionAdapter(
    private val function: () -> Boolean
) : SplashScreen.KeepOnScreenCondition, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun shouldKeepOnScreen(): Boolean = function.invoke()

    /**
     * Equality follows the wrapped function, and hashCode matches, so adapters around the same
     * lambda compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SplashScreen.KeepOnScreenCondition && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
