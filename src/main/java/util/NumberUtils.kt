/*
 * Gives the first decimal after rounding: 3.46 becomes 34.6, then 35, so 5.
 */
package util

import kotlin.math.roundToInt

fun decimalDigit(value: Float): Int = (value * 10).roundToInt() % 10
