/*
 * Plain data that pairs a distance with calories burnt, both as Doubles, with value equality.
 */
package steps.summary

data class FitStats(
        val distance: Double,
        val caloriesBurnt: Double
)
