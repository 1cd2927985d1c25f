/*
 * Declares the remote step operations as suspend calls: it reads period and month statistics,
 * sends hourly stats under an optional task id and gets daily stats back, and posts totals.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import steps.summary.DayStepStats
import steps.summary.HourStepStats
import steps.summary.MonthStepSummary
import steps.summary.PeriodStepStats

interface StepsRemoteDataSource {
    suspend fun getPeriodStepStats(dateStart: LocalDate, period: Period): PeriodStepStats
    suspend fun getMonthStepSummary(yearMonth: YearMonth): MonthStepSummary
    suspend fun createStepsSessions(taskId: String?, stepStats: List<HourStepStats>): List<DayStepStats>
    suspend fun postTotalSteps(totalSteps: List<TotalSteps>)
}
