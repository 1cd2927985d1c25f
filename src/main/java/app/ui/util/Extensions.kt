/*
 * Small extension helpers for stepping a month forward, turning a date into its month, summing a
 * view's vertical margins and inflating layouts.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import java.time.LocalDate
import java.time.YearMonth

fun YearMonth.plusOneMonth(): YearMonth {
    return this.plusMonths(1)
}

/**
 * Gives 0 when the layout params carry no margins.
 */
@get:Px
val View.verticalMargins: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin + it.bottomMargin
    } ?: 0

fun LocalDate.toYearMonth(): YearMonth {
    return YearMonth.of(year, month)
}

/**
 * The group is passed as parent so the root's layout params apply. The view is added to it only
 * when attachToRoot is true.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
