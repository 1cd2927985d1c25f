/*
 * Exposes the updateEnforced flow of EnforceUpdateAppUseCase unchanged, so each collector sees
 * exactly what that flow emits.
 */
package usecase

import appupdate.EnforceUpdateAppUseCase
import kotlinx.coroutines.flow.Flow

interface ShouldForceUpdateAppUseCase {
    operator fun invoke(): Flow<Boolean>
}

class ShouldForceUpdateAppUseCaseImpl(
    private val enforceUpdateAppUseCase: EnforceUpdateAppUseCase
) : ShouldForceUpdateAppUseCase {
    override fun invoke(): Flow<Boolean> = enforceUpdateAppUseCase.updateEnforced
}
