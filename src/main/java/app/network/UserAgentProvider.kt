/*
 * Builds one User-Agent string at construction from the SDK level and the app version code, and
 * getUserAgent returns that same string every time.
 */
package app.network

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.text.Normalizer
import java.util.Locale

internal class UserAgentProvider(context: Context) {

    private val userAgent: String

    private val sdkVersion = Build.VERSION.SDK_INT

    /**
     * If the package lookup throws, the text Unknown is used instead, which is why the value is
     * typed Any.
     */
    private val appVersion: Any = runCatching {
        PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
    }.fold(
        onSuccess = { it },
        onFailure = {
            "Unknown"
        },
    )

    init {
        userAgent = String.format(
            Locale.JAPANESE,
            "OS:android OSVERSION:%s APPVERSION:%s",
            sdkVersion,
            appVersion
        ).toAsciiUserAgent()
    }

    fun getUserAgent(): String {
        return userAgent
    }

    private fun String.toAsciiUserAgent(): String {
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // then strips.
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
        return normalized.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }
}
