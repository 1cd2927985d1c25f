/*
 * Pairs an hourly step count with a detailed data set.
 */
package steps.summary

import com.lordetro.moneystep.features.steps.domain.MSDataSet

data class HourStepStats(
        val hourSteps : HourSteps,
        val detailedData: MSDataSet
)
