/*
 * Holds a composable that renders an empty Text, usable as a blank slot.
 */
package app.soltavan.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object MoneyStepComposables {
    val emptyText: @Composable () -> Unit = {
        Text(text = "")
    }
}
