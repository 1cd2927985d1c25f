/*
 * One shared instance keeps one dialog per activity in a weak map. An activity showing a dialog
 * does not get a second one, and the entry of a destroyed activity can be collected.
 */
package forceupdate

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.util.openPlayStore
import com.lordetro.moneystep.whitelabel.R
import java.util.WeakHashMap

/**
 * Shows the forced-update dialog. It cannot be cancelled and its button opens the store listing
 * without closing it, so the app stays blocked until it is updated.
 */
class ForceUpdateHelper private constructor() {

    private val dialogs = WeakHashMap<Activity, AlertDialog>()

    fun start(activity: Activity) {
        // A dialog that was dismissed or never shown is replaced by a new one.
        if (activity.isFinishing || dialogs[activity]?.isShowing == true) return
        val dialog = AlertDialog.Builder(activity)
            .setIcon(R.drawable.ic_alert_confirmation)
            .setTitle(R.string.forced_update_title)
            .setMessage(R.string.forced_update_message)
            .setPositiveButton(R.string.forced_update_button_title, null)
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        // The click handler is set on show because the button exists only then. The builder's own
        // button listener would dismiss the dialog; this handler does not.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                openPlayStore(activity, activity.packageName)
            }
        }
        dialogs[activity] = dialog
        dialog.show()
    }

    companion object {
        val instance = ForceUpdateHelper()
    }
}
