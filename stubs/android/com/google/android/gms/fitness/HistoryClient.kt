// Stand-in for Google Fit's HistoryClient (play-services-fitness is not served; no Play services
// here): reads answer from the samples in FitSamples.
package com.google.android.gms.fitness

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class HistoryClient internal constructor(private val account: GoogleSignInAccount) {

    fun readData(request: DataReadRequest): Task<DataReadResponse> {
        if (!GoogleSignIn.hasPermissions(account, request.dataTypes)) {
            return Tasks.forException(SecurityException("4: The user must be signed in to make this API call."))
        }
        val step = if (request.bucketDurationMillis > 0) request.bucketDurationMillis else
            request.endTimeMillis - request.startTimeMillis + 1
        val buckets = mutableListOf<Bucket>()
        var bucketStart = request.startTimeMillis
        while (bucketStart < request.endTimeMillis) {
            val bucketEnd = minOf(bucketStart + step, request.endTimeMillis)
            // Only the step delta gets points; every other type gets an empty set. Without a
            // bucket duration the whole range is one bucket, where Fit answers an unbucketed read
            // with data sets and no buckets.
            val dataSets = request.dataTypes.map { type ->
                val points = if (type == DataType.TYPE_STEP_COUNT_DELTA) FitSamples.stepPoints(bucketStart, bucketEnd) else emptyList()
                DataSet(FitSamples.dataSource.copy(dataType = type), points)
            }
            buckets += Bucket(bucketStart, dataSets)
            bucketStart = bucketEnd
        }
        return Tasks.forResult(DataReadResponse(buckets))
    }
}
