/*
 * Implements SettingsScheduler and adds no members; it only keeps a ProfileRepository and a
 * ClockProvider.
 */
package app.profile2

import appupdate.ClockProvider

class ForcedUpdateHandler(
    private val repository: ProfileRepository,
    private val enforceUpdateAppUseCase: ClockProvider
) : SettingsScheduler
