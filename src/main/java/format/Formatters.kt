/*
 * One place for the number formats of the step screens, each a one-line call to an app.util
 * extension; formatAmount does for Int what formatCount does for Long.
 */
package format

import app.util.formatIntWithCommas
import app.util.formatLongWithCommas
import app.util.formatOneDecimal
import app.util.formatZeroDecimals

/**
 * Number formats of the step screens: counts with thousands separators, km with one decimal,
 * kcal without decimals.
 */
object Formatters {
    fun formatCount(value: Long): String = value.formatLongWithCommas()

    fun formatDistance(km: Double): String = km.formatOneDecimal()

    fun formatCalories(kcal: Double): String = kcal.formatZeroDecimals()

    fun formatAmount(value: Int): String = value.formatIntWithCommas()
}
