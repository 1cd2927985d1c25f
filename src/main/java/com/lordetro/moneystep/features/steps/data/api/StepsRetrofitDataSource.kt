/*
 * Implements the remote steps data source on top of two Retrofit services. It uploads hourly step
 * data points as sessions, fetches month and period step matrices, and posts totals. Every network
 * call rethrows its failure through NetworkExceptionMapper. Returned day matrices become
 * DayStepStats with exactly 24 HourSteps slots. Points are read either from the "steps" provider
 * alone or summed across all providers.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.lordetro.moneystep.features.steps.data.api.entity.GoogleFitDataSet
import com.lordetro.moneystep.features.steps.data.api.entity.PointProviders
import com.lordetro.moneystep.features.steps.data.api.entity.SessionsItem
import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import com.lordetro.moneystep.features.steps.domain.MSDataPoint.Companion.toDataPoint
import com.lordetro.moneystep.features.steps.domain.MSField
import logging.Logger
import network.exceptions.NetworkExceptionMapper
import retrofit2.HttpException
import steps.summary.DayStepStats
import steps.summary.DayStepSummary
import steps.summary.FitStats
import steps.summary.HourStepStats
import steps.summary.HourSteps
import steps.summary.MonthStepSummary
import steps.summary.PeriodStepStats
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class StepsRetrofitDataSource(
    private val stepsApiService: StepsApiService,
    private val stepMatrixApiService: StepMatrixApiService,
    moshi: Moshi,
) : StepsRemoteDataSource {

    @OptIn(ExperimentalStdlibApi::class)
    private val fieldListAdapter by lazy {
        moshi.adapter<List<MSField>>()
    }

    override suspend fun createStepsSessions(
        taskId: String?,
        stepStats: List<HourStepStats>,
    ): List<DayStepStats> {
        // Counts raw data points across every hour, so that a failed upload can be reported with
        // the size of what was sent.
        var dataPointCount = 0

        Logger.log("createStepsSessions $stepStats")
        val sessions =
            stepStats.map { hourStepStats ->
                val dataPoints = hourStepStats.detailedData.dataPoints
                dataPointCount += dataPoints.size
                SessionsItem(dataPoints = dataPoints.map { it.toDataPoint() })
            }

        Logger.log("sessionItem ${sessions.size}")
        Logger.log("sessionItemArray $sessions")

        // Without a task id the dataset is built from sessions only; a non-null taskId rebuilds it
        // with the id as the first argument.
        var dataSet = GoogleFitDataSet(sessions = sessions)

        if (taskId != null) {
            Logger.log("createStepsSessions background task $taskId")
            dataSet = GoogleFitDataSet(taskId, sessions)
        }

        val summary = try {
            Logger.log("request $dataSet")
            stepsApiService.registerSessionStep(dataSet)
        } catch (exception: Exception) {
            Logger.log("createStepsSessions send steps exception ${exception.message}")
            // Non-HTTP exceptions and HTTP 401 or 403 skip the tagged failure report, but every
            // exception is still mapped and rethrown below.
            if (exception is HttpException) {
                // 401 and 403 are not reported
                if (exception.code() != 403 && exception.code() != 401) {
                    Logger.tag("createStepsSessions StepRegistrationFailed")
                        .log(exception, "sumPoints:$dataPointCount")
                }
            }
            throw NetworkExceptionMapper.toAppException(exception)
        }

        // A null dayMatrix yields an empty list. Each day takes the summary's single timestamp as
        // dateStart, and only the "steps" provider counts toward points.
        return summary.dayMatrix?.map { dayMatrix ->
            val stepPoints = returnStepPoint(dayMatrix.pointProviders)
            val day = dayMatrix.day
            DayStepStats(
                points = stepPoints,
                date = day,
                dateStart = summary.timeStamp.toZonedDateTime(),
                totalSteps = dayMatrix.totalSteps,
                steps = dayMatrix.steps,
                fitStats = FitStats(dayMatrix.distance, dayMatrix.calories),
                hourStepStats = (0 until 24).map { hour ->
                    HourSteps(
                        date = day,
                        hour = hour,
                        steps = dayMatrix.hourStepsList.getOrNull(hour) ?: 0,
                    )
                },
                ignoreSync = false,
            )
        }.orEmpty()
    }

    override suspend fun getMonthStepSummary(yearMonth: YearMonth): MonthStepSummary {
        val monthMatrix = try {
            // The month is sent as YearMonth.toString(), which is the ISO year-month form.
            stepMatrixApiService.getStepMatrixForMonth(yearMonth.toString())
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }
        // Unlike the day conversions, the month total sums points from every provider, not only
        // the "steps" one.
        val points = returnAllPoints(monthMatrix.pointProviders)
        return MonthStepSummary(
            points = points,
            steps = monthMatrix.steps,
            totalSteps = monthMatrix.totalSteps,
            distance = monthMatrix.distance,
            pointProviders = monthMatrix.pointProviders,
            totalCalories = monthMatrix.calories,
            yearMonth = yearMonth,
            firstMonth = false,
            dailyStepSummary = monthMatrix.dayMatrix.map {
                // Every day shares the matrix timestamp, shifted to the device zone. The day
                // itself is carried by date.
                DayStepSummary(
                    dateStart = monthMatrix.timeStamp.toZonedDateTime()
                        .withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
                    date = it.day,
                    steps = it.steps,
                    totalSteps = it.totalSteps,
                )
            },
        )
    }

    /**
     * The end is dateStart plus period, so Period.ofDays(7) asks for the range from the start to
     * seven days later. Both bounds are sent as ISO dates.
     */
    override suspend fun getPeriodStepStats(dateStart: LocalDate, period: Period): PeriodStepStats {
        val stepMatrix = try {
            val startDate = dateStart.toApiFormat()
            val endDate = dateStart.plus(period).toApiFormat()

            stepMatrixApiService.getStepMatrix(startDate, endDate)
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }

        // The end date is recomputed here because the one inside the try block is out of scope; it
        // is the same value.
        val endDate = dateStart.plus(period)

        return PeriodStepStats(
            dateStart = dateStart,
            dateEnd = endDate,
            firstMonth = false,
            dailyStepStats = stepMatrix.dayMatrix.map { day ->
                DayStepStats(
                    date = day.day,
                    totalSteps = day.totalSteps,
                    steps = day.steps,
                    points = returnStepPoint(day.pointProviders),
                    dateStart = stepMatrix.timeStamp.toZonedDateTime(),
                    fitStats = FitStats(day.distance, day.calories),
                    hourStepStats = (0 until 24).map { hour ->
                        HourSteps(
                            date = day.day,
                            hour = hour,
                            steps = day.hourStepsList.getOrNull(hour) ?: 0,
                        )
                    },
                    ignoreSync = false,
                )
            },
        )
    }

    override suspend fun postTotalSteps(totalSteps: List<TotalSteps>) {
        try {
            // An error status comes back as a response, not an exception, so it is turned into one.
            stepsApiService.postTotalSteps(body = totalSteps).also { if (!it.isSuccessful) throw HttpException(it) }
        } catch (e: java.lang.Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }
    }

    /**
     * Takes the first provider whose type is exactly "steps". If there is none, the result is 0.
     */
    private fun returnStepPoint(list: List<PointProviders>): Long {
        return list.find {
            it.pointsType == "steps"
        }?.pointsAmount?.toLong() ?: 0
    }

    /**
     * An empty list gives 0. The sum is accumulated as Int and widened to Long only after folding.
     */
    private fun returnAllPoints(list: List<PointProviders>): Long {
        return list.fold(0) { acc, pointProviders ->
            acc + pointProviders.pointsAmount
        }.toLong()
    }

    /**
     * ISO_LOCAL_DATE gives year-month-day joined by hyphens, which is the form both range
     * parameters use.
     */
    private fun LocalDate.toApiFormat(): String {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(this)
    }
}
