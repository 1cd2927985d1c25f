/*
 * Wraps each call to the task API service in a try block and rethrows any Exception it raises as
 * the value NetworkExceptionMapper.toAppException builds from it, so callers of this remote data
 * source get mapped exceptions instead of raw service ones.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.Task
import network.exceptions.NetworkExceptionMapper

class TasksRetrofitDataSource(
    private val taskApiService: TaskApiService
) : TasksRemoteDataSource {
    override suspend fun deleteTask(taskId: String) {
        try {
            return taskApiService.deleteTask(taskId)
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }
    }

    override suspend fun getTasks(): List<Task> {
        try {
            return taskApiService.getTasks()
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }
    }

    override suspend fun putTask(taskId: String) {

        try {
            return taskApiService.putTask(taskId)
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }

    }

}
