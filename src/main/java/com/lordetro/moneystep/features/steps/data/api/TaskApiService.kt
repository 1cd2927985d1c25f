/*
 * Declares Retrofit endpoints to list tasks and to put or delete a task by its id. The companion's
 * invoke builds the service from the RetrofitBuilder's instance, so TaskApiService(builder) reads
 * like a constructor call.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.Task
import network.RetrofitBuilder
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface TaskApiService {

    @GET("tasks")
    suspend fun getTasks(): List<Task>

    @PUT("tasks/{taskId}")
    suspend fun putTask(@Path("taskId") taskId: String)

    @DELETE("tasks/{taskId}")
    suspend fun deleteTask(@Path("taskId") taskId: String)

    companion object {
        operator fun invoke(
            retrofitAdapter: RetrofitBuilder,
        ): TaskApiService =
            retrofitAdapter.getInstance().create(TaskApiService::class.java)
    }
}
