package app.steps.sync

import com.lordetro.moneystep.features.steps.data.api.TasksRemoteDataSource
import com.lordetro.moneystep.features.steps.data.api.entity.Task
import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import kotlinx.coroutines.sync.Semaphore
import appupdate.ClockProvider
import appupdate.runWithClock
import logging.Logger
import retrofit2.HttpException
import steps.summary.StepsRepository
import java.time.ZoneId

/**
 * Get total steps from the Health store if the user has a task on demand
 */
class GetTotalStepsOnDemandUseCaseImpl(
  private val stepsRepository: StepsRepository,
  private val fetchTotalStepsFromHealthServiceUseCase: FetchStepCountUseCase,
  private val enforceUpdateAppUseCase: ClockProvider,
  private val tasksRemoteDataSource: TasksRemoteDataSource
): GetTotalStepsOnDemandUseCase {

  /**
   * Returns the non-null VERIFICATION tasks, latest start first
   */
  private suspend fun getTasksToSync(): ArrayList<Task> {
    val tasksToSync = arrayListOf<Task>()
    val tasks = tasksRemoteDataSource.getTasks()
    // Null tasks are dropped here too, since a null type never equals "VERIFICATION".
    val typeVerifications = tasks.filter { task ->  task?.type == "VERIFICATION"}
    typeVerifications.sortedWith(TaskStartComparator()).forEach { task ->
      Logger.info("GetTotalStepsOnDemandUseCase Task: $task")
      task?.let { tasksToSync.add(it) }
    }
    return tasksToSync
  }

  private val semaphore = Semaphore(1)

  override suspend fun invoke() {
    Logger.info("GetTotalStepsOnDemandUseCase invoke steps verification")
    val tasksToSync =  getTasksToSync()
    if(tasksToSync.isEmpty()) {
      Logger.info("GetTotalStepsOnDemandUseCase nothing to sync")
      return
    }
    val totalStepsList = arrayListOf<TotalSteps>()
    tasksToSync.forEach { task ->
      try {
        // Only HttpException is caught and logged. Any other exception aborts the loop, so nothing
        // collected is posted.
        tasksRemoteDataSource.putTask(task.id)
      } catch (exception: HttpException) {
        Logger.error(exception)
      }
      // A single permit serialises the fetch step across concurrent invoke calls on this
      // instance.
      semaphore.acquire()
      runWithClock(enforceUpdateAppUseCase) {
        val start = task.start.toZonedDateTime().withZoneSameInstant(ZoneId.systemDefault())
        // The end is moved one minute earlier, so a 10:00 end queries up to 09:59.
        val end = task.end.toZonedDateTime().minusMinutes(1)
          .withZoneSameInstant(ZoneId.systemDefault())
        val steps = fetchTotalStepsFromHealthServiceUseCase.fetchStepCount(start, end)
        Logger.info("GetTotalStepsOnDemandUseCase taskList add ${task.id} steps $steps")
        totalStepsList.add(TotalSteps(task.id, steps))
      }.onFailure {
        // The permit is released on both paths before getOrThrow rethrows a failure, which skips
        // the remaining tasks.
        semaphore.release()
      }.onSuccess {
        semaphore.release()
      }.getOrThrow()
    }
    // Everything is posted in one call, and only if at least one task produced steps. The tasks
    // are removed only once their totals are posted, so a failure leaves them for the next run.
    if(totalStepsList.isNotEmpty()) {
      Logger.info("GetTotalStepsOnDemandUseCase taskList sent $totalStepsList")
      stepsRepository.postTotalSteps(totalStepsList)
      //we have posted totalSteps we remove the tasks
      totalStepsList.forEach { totalSteps ->
        try {
          Logger.info("GetTotalStepsOnDemandUseCaseImpl remove tasks")
          // A failed delete is only logged.
          tasksRemoteDataSource.deleteTask(totalSteps.taskId)
        } catch (exception: HttpException) {
          Logger.error(exception)
        }
      }
    }
  }
}
