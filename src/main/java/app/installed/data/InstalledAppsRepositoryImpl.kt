/*
 * Reports whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package app.installed.data

import android.content.Context
import android.content.pm.PackageManager
import app.installed.InstalledAppsRepository

class InstalledAppsRepositoryImpl(
    private val context: Context
) : InstalledAppsRepository {

    override fun isInstalled(packageName: String): Boolean {
        return try {
            // The returned info is not read; only whether the lookup throws decides the result.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
