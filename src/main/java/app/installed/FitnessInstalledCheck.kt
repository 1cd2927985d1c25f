/*
 * Reports whether one fixed package is installed by asking the injected repository.
 */
package app.installed

class FitnessInstalledCheck(
    private val installedAppsRepository: InstalledAppsRepository
) : InstalledCheck {

    override fun invoke(): Boolean {
        return installedAppsRepository.isInstalled("com.google.android.apps.fitness")
    }
}
