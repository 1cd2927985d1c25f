/*
 * Fills a LinearLayout with one plain coloured View per hour, and removes all existing children on
 * each call so repeated binds do not stack bars.
 */
package app.home

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * Draws the day's hourly steps as one bar per hour in the given horizontal layout, each bar's
 * height relative to the busiest hour.
 */
class BarChartBinder(
    private val activity: Activity,
    private val barChart: LinearLayout
) {

    fun bindChart(hourData: List<HourData>) {
        barChart.removeAllViews()
        barChart.gravity = Gravity.BOTTOM
        // An empty list or all-zero counts gives a max of 1, so the division below never divides
        // by zero.
        val maxSteps = hourData.maxOfOrNull { it.steps }?.takeIf { it > 0 } ?: 1
        val density = activity.resources.displayMetrics.density
        // The layout's fixed height is used if it is positive. wrap_content and match_parent are
        // negative constants and fall back to 160.dp, for example 480px at density 3.
        val chartHeight = (barChart.layoutParams?.height?.takeIf { it > 0 } ?: (160 * density).toInt())
        hourData.forEach { hour ->
            val bar = View(activity)
            bar.setBackgroundColor(Color.parseColor("#F45D01"))
            bar.contentDescription = "${hour.hour}:${hour.steps}"
            // Width 0 with weight 1 gives every bar an equal share of the width. For example, 1200
            // steps against a 3000 max in 480px gives 1200 × 480 / 3000 = 192px.
            val params = LinearLayout.LayoutParams(0, chartHeight * hour.steps / maxSteps, 1f)
            params.marginStart = (1 * density).toInt()
            params.marginEnd = (1 * density).toInt()
            barChart.addView(bar, params)
        }
    }
}
