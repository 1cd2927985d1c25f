/*
 * Wraps the send intent in a chooser with a null title. The system picker therefore appears every
 * time, instead of a default app taking the text.
 */
package util

import android.app.Activity
import android.content.Intent

/**
 * Offers [text] to the apps that take plain text (the system share sheet).
 */
fun showShareSheet(activity: Activity, text: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    activity.startActivity(Intent.createChooser(intent, null))
}
