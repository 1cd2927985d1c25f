/*
 * Step count for a single hour, keyed by date and hour number.
 */
package steps.summary

import java.time.LocalDate

data class HourSteps(
        val date : LocalDate,
        val hour : Int,
        val steps : Int
)
