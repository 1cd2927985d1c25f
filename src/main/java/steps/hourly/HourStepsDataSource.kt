/*
 * Storage contract for hourly step counts: a Flow of entries for one date, a bulk save, and
 * clearing every entry.
 */
package steps.hourly

import steps.summary.HourSteps

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow

interface HourStepsDataSource {
    fun getStreamForDate(date: LocalDate): Flow<List<HourSteps>>
    suspend fun saveHoursSteps(hoursSteps: List<HourSteps>)

    suspend fun deleteAll()
}
