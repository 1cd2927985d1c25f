/*
 * Formats numbers as text: Japanese-locale digit grouping for Int and Long, default-locale
 * rounding for Double, and the first decimal digit of a Float.
 */
package app.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

fun Int.formatIntWithCommas(): String {
    return NumberFormat.getNumberInstance(Locale.JAPAN).format(this)
}

fun Long.formatLongWithCommas(): String {
    val format =
        DecimalFormat("#,###,###", DecimalFormatSymbols(Locale.JAPAN))
    return format.format(this)
}

fun Double.formatZeroDecimals(): String {
    return "%.0f".format(this)
}

fun Double.formatOneDecimal(): String {
    return "%.1f".format(this)
}

/**
 * Example: 3.47f gives 34 - 30 = 4.
 */
fun Float.firstDecimalDigit(): Int = ((this * 10).toInt() - (this.toInt() * 10))
