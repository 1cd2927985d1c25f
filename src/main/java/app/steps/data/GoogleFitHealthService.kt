/*
 * Reads step counts from the Google Fit history API as one-hour buckets between two zoned times.
 * Both public methods build the same request for step count deltas and get a history client for
 * the account that has step read access. They wait for the task to finish, then turn each bucket's
 * data set into an HourBucket through MSDataSet.fromDataSet, keyed by the bucket's start hour.
 * getHourBuckets returns these buckets, and getStepCount adds up their steps.
 */
package app.steps.data

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.lordetro.moneystep.features.steps.domain.MSDataSet

import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

import logging.Logger

import steps.summary.HourBucket
import steps.summary.HealthService

import kotlinx.coroutines.tasks.await

internal class GoogleFitHealthService(
    private val context: Context
) : HealthService {
    /**
     * Options list the step data types to read, and getAccountForExtension returns an account for
     * them, which is passed straight to the history client.
     */
    private fun createHistoryClient(): HistoryClient? {
        // Request read access to step data.
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CADENCE, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build()

        return Fitness.getHistoryClient(
            context,
            GoogleSignIn.getAccountForExtension(context, fitnessOptions)
        )
    }

    /** 時間ごとのバケットを取得する。 */
    override suspend fun getHourBuckets(
        start: ZonedDateTime,
        end: ZonedDateTime
    ): List<HourBucket> {
        Logger.instance.info("read steps data since $start until $end")
        // The range is sent in epoch milliseconds, and one-hour bucketing turns a full 00:00 to
        // 24:00 day into up to 24 buckets.
        val readRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.HOURS)
            .setTimeRange(
                start.toInstant().toEpochMilli(),
                end.toInstant().toEpochMilli(),
                TimeUnit.MILLISECONDS
            )
            .build()
        val client = createHistoryClient() ?: return emptyList()
        // await suspends until the Play services task finishes, and a failed task throws its
        // exception out of this method.
        val response = client.readData(readRequest).await()
        // Buckets without a step delta data set are dropped, so the list can be shorter than the
        // number of hours and can skip hours.
        return (response?.buckets ?: emptyList()).mapNotNull { bucket ->
            val bucketStart = bucket.getStartTime(TimeUnit.MILLISECONDS)
                .let { java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(it), java.time.ZoneId.systemDefault()) }
            // The hour comes from the device's default zone, not the zone of start, so a bucket
            // starting at 09:00 UTC on a UTC+9 device gets hour 18.
            bucket
                .getDataSet(DataType.TYPE_STEP_COUNT_DELTA)
                ?.let { MSDataSet.fromDataSet(it) }
                ?.let { ds ->
                    HourBucket(bucketStart.hour, ds).also {
                        Logger.instance.info("For bucket $bucketStart fetched ${it.steps} steps")
                    }
                }
        }
    }

    /** 指定範囲の合計歩数を取得する。 */
    override suspend fun getStepCount(start: ZonedDateTime, end: ZonedDateTime): Int {
        Logger.instance.info("read total steps since $start until $end")
        val readRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.HOURS)
            .setTimeRange(
                start.toInstant().toEpochMilli(),
                end.toInstant().toEpochMilli(),
                TimeUnit.MILLISECONDS
            )
            .build()
        val client = createHistoryClient() ?: return 0
        val response = client.readData(readRequest).await()
        val buckets: List<Bucket> = response?.buckets ?: emptyList()
        // Same bucketing as getHourBuckets, with a bucket that has no data set counting as 0, so
        // the total matches the sum of that method's steps for the same range.
        return buckets.sumOf { bucket ->
            val bucketStart = bucket.getStartTime(TimeUnit.MILLISECONDS)
                .let { java.time.LocalDateTime.ofInstant(
                    java.time.Instant.ofEpochMilli(it),
                    java.time.ZoneId.systemDefault()
                )
                }
            val ds = bucket.getDataSet(DataType.TYPE_STEP_COUNT_DELTA)
            if (ds == null) {
                return@sumOf 0
            }
            val dataSet = MSDataSet.fromDataSet(ds)
            HourBucket(bucketStart.hour, dataSet).steps
        }
    }
}
