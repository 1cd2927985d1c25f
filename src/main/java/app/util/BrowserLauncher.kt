/*
 * Opens web addresses. openUrl parses a string and hands it to openInCustomTab, which first aims a
 * Custom Tabs intent at the default Custom Tabs provider, or at Chrome's package name if there is
 * none. If that package cannot handle it, the intent is retried with no package, and a toast is
 * shown when nothing can open it. openUrlInBrowser instead fires a plain view intent without this
 * resolution step.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.lordetro.moneystep.whitelabel.R
import logging.Logger

fun openInCustomTab(context: Context, url: Uri) {
    val builder = CustomTabsIntent.Builder()
    val customTabsIntent = builder.build()

    // Returns null or empty when no installed package is found, which is why the Chrome package
    // name is substituted below.
    var customTabsPackageName = CustomTabsClient.getPackageName(context, null)
    Logger.instance.debug("defaultPackageName $customTabsPackageName")

    if (customTabsPackageName.isNullOrEmpty()) {
        customTabsPackageName = "com.android.chrome"
    }

    customTabsIntent.intent.data = url
    customTabsIntent.intent.setPackage(customTabsPackageName)

    // Resolving before starting avoids an ActivityNotFoundException when the chosen package is
    // missing or cannot handle the URL.
    if (canResolveIntent(context, customTabsIntent.intent)) {
        ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
    } else {
        // Retry without a fixed package so any installed browser can open the URL
        customTabsIntent.intent.setPackage(null)
        if (canResolveIntent(context, customTabsIntent.intent)) {
            ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
        } else {
            Toast.makeText(
                context,
                R.string.general_no_browser_installed,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

fun Activity.openUrlInBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    this.startActivity(intent)
}

fun openUrl(context: Context, url: String) {
    val uri = url.toUri()
    openInCustomTab(context, uri)
}
