/*
 * Guards against duplicate navigation. isCurrentDestination tags a fragment's view with the
 * destination id on its first check, and navigateIfCurrent navigates only while that tag still
 * matches the controller's current destination. restartMainActivity relaunches MainActivity
 * without animation and finishes the caller.
 */
package app.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import logging.Logger

fun isCurrentDestination(fragment: Fragment): Boolean {
    val navController = NavHostFragment.findNavController(fragment)
    val currentId = navController.currentDestination?.id
    // An untagged view, or no view, adopts the current id, so the first check passes; once
    // navigation moves the controller, the stored tag no longer matches.
    val taggedId = fragment.view?.getTag(R.id.tag_navigation_destination_id) ?: currentId

    // If navigation has been triggered in an earlier cycle for this destination, it is no longer the current destination
    if (currentId != taggedId) {
        Logger.instance.debug("May not navigate: current destination is not the current fragment.")
        return false
    }

    fragment.view?.setTag(R.id.tag_navigation_destination_id, taggedId)

    return true
}

fun restartMainActivity(activity: Activity, isNotificationIntent: Boolean = false) {
    val intent = Intent(activity, MainActivity::class.java)
    intent.putExtra("is_notification_intent", isNotificationIntent)
    activity.startActivity(intent)
    // Zero resource ids turn off both the enter and exit transition animations.
    activity.overridePendingTransition(0, 0)
    activity.finish()
}

fun Fragment.navigateIfCurrent(directions: NavDirections, options: NavOptions? = null) {
    if (isCurrentDestination(this)) {
        NavHostFragment.findNavController(this).navigate(directions, options)
    }
}
