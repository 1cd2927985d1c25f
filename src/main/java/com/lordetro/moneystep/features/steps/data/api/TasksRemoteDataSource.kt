/*
 * Contract for fetching tasks and for putting or deleting a task by its id.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.Task

interface TasksRemoteDataSource {

    suspend fun getTasks(): List<Task>

    suspend fun putTask(taskId: String)

    suspend fun deleteTask(taskId: String)
}
