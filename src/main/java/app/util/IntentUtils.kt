/*
 * Android helpers that check whether an intent has a matching activity, suspend until the CameraX
 * provider is ready, and open an app's store page. openPlayStore uses canResolveIntent to decide
 * between the Play Store package and any handler.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

fun canResolveIntent(context: Context, intent: Intent): Boolean {
    val packageManager = context.packageManager
    // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, which implicit
    // startActivity calls require.
    val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return list.size > 0
}

suspend fun awaitCameraProvider(context: Context): ProcessCameraProvider = suspendCoroutine { cont ->
    val future = ProcessCameraProvider.getInstance(context)

    // The listener runs on the main thread after the future completes, so get() does not block,
    // though it throws if initialisation failed.
    future.addListener(
        { cont.resume(future.get()) },
        ContextCompat.getMainExecutor(context)
    )
}
fun openPlayStore(context: Context, packageName: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        val applicationId = packageName
        intent.data = "https://play.google.com/store/apps/details?id=$applicationId".toUri()
        intent.setPackage("com.android.vending")
        if (!canResolveIntent(context, intent)) {
            intent.setPackage(null)
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, "No Play Store or Browser installed to open the app", Toast.LENGTH_LONG).show()
    }
}
