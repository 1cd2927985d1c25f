/*
 * Fetches step-replacement tasks from the server and, for each one, rewrites the locally stored
 * hourly steps with data read from the health service. getTasksToSync keeps only SEND_STEPS tasks
 * and orders them newest start first, and invoke walks that list in order. For each task, invoke
 * marks it with putTask and fetches its time window. It then flattens the per-day hour buckets
 * into HourStepStats, passes them to the repository under the task id, and deletes the task on the
 * server. The semaphore is held around each task's replacement work and released on both outcomes
 * before getOrThrow rethrows a failure, which stops the remaining tasks.
 */
package app.steps.sync

import appupdate.EnforceUpdateAppUseCase
import appupdate.invoke
import com.lordetro.moneystep.features.steps.data.api.TasksRemoteDataSource
import com.lordetro.moneystep.features.steps.data.api.entity.Task
import kotlinx.coroutines.sync.Semaphore
import logging.Logger
import retrofit2.HttpException
import steps.summary.DaySteps
import steps.summary.HourStepStats
import steps.summary.HourSteps
import steps.summary.StepsRepository
import java.time.ZoneId
import java.util.Comparator

class ReplaceStepsOnDemandUseCaseImpl(
    private val stepsRepository: StepsRepository,
    private val fetchStepsFromHealthServiceUseCase: FetchStepsFromHealthServiceUseCase,
    private val enforceUpdateAppUseCase :EnforceUpdateAppUseCase,
    private val tasksRemoteDataSource: TasksRemoteDataSource
) :  ReplaceStepsOnDemandUseCase {

    /**
     * One permit, so overlapping invoke calls on the same instance run their replacement blocks
     * one at a time.
     */
    private val syncMutex = Semaphore(1)
    // Helper to sort the tasks recent to older.
    private class TaskStartComparator: Comparator<Task?> {
        override fun compare(t1: Task?, t2: Task?): Int {
            // The arguments are swapped to sort by start in descending order; compareValues ranks
            // null below non-null, so tasks with no start come last.
            return compareValues(t2?.start, t1?.start)
        }
    }
    private suspend fun getTasksToSync(): ArrayList<Task> {
        val orderedArray = ArrayList<Task>()
        //get tasks from server.
        tasksRemoteDataSource.getTasks()
            .filter { it?.type == "SEND_STEPS" }
            .sortedWith(TaskStartComparator())
            .forEach { task ->
                Logger.instance.d("Task: $task")
                // Null entries were already dropped by the type filter, because null?.type is
                // never SEND_STEPS; let only narrows the type here.
                task?.let { orderedArray.add(it) }
            }
        return orderedArray
    }

    override suspend operator fun invoke() {
        val orderedTasks = getTasksToSync();
        if(orderedTasks.isEmpty()){
            Logger.instance.d("ReplaceStepsOnDemandUseCase nothing to sync")
            return
        }
        // An HttpException from putTask is logged and the task still runs; any other exception
        // propagates out of invoke.
        orderedTasks.forEach { task ->
            try {
                Logger.instance.d("ReplaceStepsOnDemandUseCase starting task ${task.id}")
                tasksRemoteDataSource.putTask(task.id)
            } catch (e: HttpException) {
                Logger.instance.error(e)
            }

            syncMutex.acquire()
            enforceUpdateAppUseCase {
                // localStart and localEnd are used only in the log line below.
                val localStart = task.start.toLocalDateTime().atZone(ZoneId.systemDefault())
                val localEnd = task.end.toLocalDateTime().atZone(ZoneId.systemDefault())
                Logger.instance.d("ReplaceStepsOnDemandUseCase Replace steps since: $localStart  until: $localEnd")

                val startTime = task.start.toZonedDateTime().withZoneSameInstant(ZoneId.systemDefault())
                // One minute is taken off the end so the inclusive fetch stops before the task's
                // end; for example, an end at 10:00 fetches through 09:59. withZoneSameInstant
                // keeps the instant and only changes the zone.
                val endTime = task.end.toZonedDateTime().minusMinutes(1L).withZoneSameInstant(ZoneId.systemDefault())
                //Get data from HC servicesS
                val daysStep: List<DaySteps> = fetchStepsFromHealthServiceUseCase.fetchSteps(start = startTime, endInclusive = endTime)
                Logger.instance.d("ReplaceStepsOnDemandUseCase taskId: ${task.id} ${daysStep[0].hourBuckets}")
                val hourStepStats =ArrayList<HourStepStats>()
                daysStep.forEach {day ->
                    val stepsHours  = day.hourBuckets.map {
                        HourStepStats(hourSteps =  HourSteps(steps = it.steps, date =  day.date, hour = it.hour), it.dataSet)
                    }
                    hourStepStats.addAll(stepsHours)
                }
                // Deletion is attempted only after replaceSteps returns, and an HttpException from
                // it is only logged.
                stepsRepository.replaceSteps(task.id, hourStepStats)
                try {
                    Logger.instance.d("ReplaceStepsOnDemandUseCaseImpl remove task")
                    tasksRemoteDataSource.deleteTask(task.id)
                } catch (e: HttpException) {
                    Logger.instance.error(e)
                }
            }.onFailure {
                // Released on both paths so the permit is free again before getOrThrow rethrows a
                // failure and ends the loop.
                syncMutex.release()
            }.onSuccess {
                syncMutex.release()
            }.getOrThrow()
        }
    }
}
