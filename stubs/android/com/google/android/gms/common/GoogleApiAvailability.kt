// Stand-in for the outside service Google Play services (not here): GoogleApiAvailability. It
// tells which ConnectionResult codes a user can resolve (as Play services does) and shows the
// error dialog; cancelling it calls the given listener.
package com.google.android.gms.common

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class GoogleApiAvailability private constructor() {

    fun isUserResolvableError(errorCode: Int): Boolean =
        errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED ||
            errorCode == SERVICE_DISABLED || errorCode == SERVICE_INVALID

    fun showErrorDialogFragment(
        activity: Activity,
        errorCode: Int,
        requestCode: Int,
        cancelListener: DialogInterface.OnCancelListener?
    ): Boolean {
        if (!isUserResolvableError(errorCode)) return false
        // The dialog only shows the code and has no button to install or update Play services,
        // unlike the real one. No result ever comes back for requestCode, and cancelling is the
        // only way out.
        AlertDialog.Builder(activity)
            .setTitle("Google Play services")
            .setMessage("Google Play services error $errorCode (request $requestCode)")
            .setOnCancelListener(cancelListener)
            .show()
        return true
    }

    companion object {
        const val SERVICE_MISSING = 1
        const val SERVICE_VERSION_UPDATE_REQUIRED = 2
        const val SERVICE_DISABLED = 3
        const val SERVICE_INVALID = 9

        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
