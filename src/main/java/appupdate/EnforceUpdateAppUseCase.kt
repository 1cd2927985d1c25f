/*
 * A shared flag that, once raised, makes every guarded block fail at once.
 * EnforceUpdateAppUseCaseImpl keeps it in a StateFlow that starts false. The invoke extension
 * checks the flag before running a block and raises it when the block throws ForceUpdateException.
 * runWithClock goes through that same extension.
 */
package appupdate

import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Records that the backend demands an update of the app (HTTP 426, [ForceUpdateException]).
 */
interface EnforceUpdateAppUseCase {
    val updateEnforced: StateFlow<Boolean>

    suspend operator fun invoke()
}

/** The same use case, under the name some callers use. */
typealias ClockProvider = EnforceUpdateAppUseCase

class EnforceUpdateAppUseCaseImpl : EnforceUpdateAppUseCase {
    override val updateEnforced = MutableStateFlow(false)

    override suspend fun invoke() {
        updateEnforced.value = true
    }
}

/**
 * Runs [block] unless an update is enforced. A [ForceUpdateException] from the block enforces the
 * update and ends the work; every failure is returned, not thrown.
 */
suspend operator fun EnforceUpdateAppUseCase.invoke(block: suspend () -> Unit): Result<Unit> {
    // Once the flag is set, the block is not run at all.
    if (updateEnforced.value) return Result.failure(ForceUpdateException("update enforced"))
    return try {
        block()
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: ForceUpdateException) {
        // Resolves to the member invoke() with no arguments, raising the flag so later calls stop
        // at the first check.
        invoke()
        Result.failure(e)
    } catch (e: Exception) {
        Result.failure(e)
    }
}

suspend fun runWithClock(clock: ClockProvider, block: suspend () -> Unit): Result<Unit> = clock(block)
