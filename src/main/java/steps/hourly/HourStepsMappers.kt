/*
 * Maps hourly steps between the Room row and HourSteps, renaming hourInDay to hour; rowId is not
 * carried over.
 */
package steps.hourly

import steps.summary.HourSteps

fun DbHourSteps.toHourSteps() = HourSteps(
    date = date,
    hour = hourInDay,
    steps = steps
)

fun HourSteps.toDbHourSteps() = DbHourSteps(
    date = date,
    hourInDay = hour,
    steps = steps
)
