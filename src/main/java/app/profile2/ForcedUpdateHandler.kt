package app.profile2

import app.update.ClockProvider

/**
 * Declared as a SettingsScheduler; both dependencies are fixed at construction and kept private.
 */
class ForcedUpdateHandler(
    private val repository: ProfileRepository,
    private val enforceUpdateAppUseCase: ClockProvider
) : SettingsScheduler
