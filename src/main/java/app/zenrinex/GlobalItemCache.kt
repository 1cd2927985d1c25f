/*
 * A single shared object holding mutable daily and monthly step goals plus vendor and point item
 * lists, which start empty until assigned.
 */
package app.zenrinex

import com.lordetro.moneystep.features.shared.data.api.PointsGlobalItem
import com.lordetro.moneystep.features.shared.data.api.VendorsGlobalItem

object GlobalItemCache {

    var dailyGoalSteps = 10000L
    var monthlyGoalSteps = 200000L
    var vendorsZenriNex: List<VendorsGlobalItem> = ArrayList()
    var pointsZenriNex: List<PointsGlobalItem> = ArrayList()
}
