/*
 * Room-backed HourStepsDataSource that converts DAO rows to HourSteps on reads and HourSteps to
 * rows on saves.
 */
package steps.hourly

import steps.summary.HourSteps

import date.toDateString

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HourStepsRoomDataSource(
    private val hourStepsDao: HourStepsDao
) : HourStepsDataSource {

    override fun getStreamForDate(date: LocalDate): Flow<List<HourSteps>> {
        // The query matches the date column against the unpadded string from toDateString, so
        // stored dates must use that same form for rows to match.
        return hourStepsDao.streamForDate(date.toDateString()).map { hourSteps ->
            hourSteps.map { it.toHourSteps() }
        }
    }

    override suspend fun saveHoursSteps(hoursSteps: List<HourSteps>) {
        // Each save replaces earlier rows for the same date and hour.
        val dbHourSteps = hoursSteps.map { it.toDbHourSteps() }
        hourStepsDao.insertAll(dbHourSteps)
    }

    override suspend fun deleteAll() {
        hourStepsDao.deleteAll()
    }
}
