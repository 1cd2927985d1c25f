/*
 * Carries the register URI and the helpdesk addresses. It builds a report URL whose query holds
 * the app version, device model and OS details, followed by any extra parameters.
 */
package shareddomain

import android.net.Uri
import android.os.Build
import logging.Logger
import app.resources2.PreferenceStore

data class Urls(
  val toranokoUri: Uri,
  val helpdeskUrl: String,
  val helpdesk: String?,
  private val keyValueStorage: PreferenceStore
) {
  private fun deviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // For example, maker M with model M10 gives M10, and model 10 gives M-10.
    return if (model.contains(manufacturer)) {
      model
    } else {
      "$manufacturer-$model"
    }
  }

  fun getReportUrl(
    params: Map<String, String?> = emptyMap()
  ): String {
    // Without a helpdesk value, a fixed report URL is returned and params are ignored.
    val url = helpdesk ?: return "https://helpdesk.example/servicedesk/customer/portal/10/group/30/create/102"
    Logger.instance.log("getReportUrl helpdesk url: " + url)
    val host = Uri.parse(url).host
    Logger.instance.log("uri host " + host)
    // Only the host of the helpdesk URL is kept. Its path and query are replaced by an empty path
    // segment and the fixed parameters, then params in iteration order.
    return Uri.Builder().run {
      scheme("https")
      authority(host)
      appendPath("")
      appendQueryParameter("appVersion", "1.1.1")
      appendQueryParameter("deviceModel", deviceName())
      appendQueryParameter("osVersion", Build.VERSION.SDK_INT.toString())
      appendQueryParameter("deviceOs", "android")
      params.forEach { (key, value) ->
        appendQueryParameter(key, value)
      }
      Logger.instance.log("real helpdesk url " + this)
      toString()
    }
  }
}
