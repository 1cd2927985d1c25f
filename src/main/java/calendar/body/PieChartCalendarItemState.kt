package calendar.body

import java.time.LocalDate

/** This class is used to draw the pie chart segment.
 * @param stepsAmount amount if steps user done within this day
 * @param sweepAngle distances between values (places a value on chart).
 * @param isGoalReached whether minimal steps amount was reached.
 * @param date the date of the chart
 */
data class PieChartCalendarItemState(
val stepsAmount: Long,
val sweepAngle: Float,
val isGoalReached: Boolean,
val date: LocalDate
)
