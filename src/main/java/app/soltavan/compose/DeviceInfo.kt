/*
 * Builds a one-line summary of the platform and app version for diagnostics: the Android SDK level
 * and this app's version code, read from the package manager for its own package.
 */
package app.soltavan.compose

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

object DeviceInfo {

    /**
     * システム情報の取得
     * OS種別、OSバージョン、アプリバージョン
     */
    fun describeSystem(context : Context): String {
        // アプリのバージョンコード取得
        val packageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        // The compat call returns a Long on all API levels, which %d formats; for example SDK 33
        // and code 120 give "OS:android OSVERSION:33 APPVERSION:120".
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        return String.format(
            Locale.JAPANESE,
            "OS:android OSVERSION:%s APPVERSION:%d",
            android.os.Build.VERSION.SDK_INT,
            versionCode
        )
    }
}
