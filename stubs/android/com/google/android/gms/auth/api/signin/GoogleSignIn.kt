// Stand-in for Google Sign-In (play-services-auth talks to the Play services app, which is not here).
// A permission request is recorded and started as an activity for result; the activity gets its
// answer only when the runner or a test answers it with grantPermissions() (or denyPermissions()).
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    const val ACTION_REQUEST_PERMISSIONS = "com.google.android.gms.auth.REQUEST_PERMISSIONS"
    private const val EXTRA_GRANTED = "granted"

    /** A permission request made by the app and not answered yet. */
    class PermissionRequest(val activity: Activity, val requestCode: Int, val dataTypes: Set<DataType>)

    private val grantedDataTypes = mutableSetOf<DataType>()

    @JvmStatic
    @Volatile
    var pendingRequest: PermissionRequest? = null
        private set

    @JvmStatic
    fun getAccountForExtension(context: Context, options: FitnessOptions): GoogleSignInAccount =
        GoogleSignInAccount(options.dataTypes)

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, options: FitnessOptions): Boolean =
        hasPermissions(account, options.dataTypes)

    /**
     * The account's own contents are ignored; only whether it is null counts. The real Play
     * services check looks at the account's granted scopes, while this stub checks one
     * process-wide set filled by grantPermissions.
     */
    internal fun hasPermissions(account: GoogleSignInAccount?, dataTypes: Collection<DataType>): Boolean =
        account != null && synchronized(grantedDataTypes) { grantedDataTypes.containsAll(dataTypes) }

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int, account: GoogleSignInAccount?, options: FitnessOptions) {
        pendingRequest = PermissionRequest(activity, requestCode, options.dataTypes)
        activity.startActivityForResult(Intent(ACTION_REQUEST_PERMISSIONS), requestCode)
    }

    /**
     * The real method parses the sign-in result; this stub reads only a boolean extra and fails
     * with code 12501 otherwise.
     */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        if (data?.getBooleanExtra(EXTRA_GRANTED, false) == true) {
            Tasks.forResult(GoogleSignInAccount(synchronized(grantedDataTypes) { grantedDataTypes.toSet() }))
        } else {
            Tasks.forException(IllegalStateException("12501: sign-in cancelled"))
        }

    /**
     * Runner/test side: the user accepts the pending request (or, with none, grants the step types
     * up front). Returns the result data to hand back to the requesting activity with RESULT_OK.
     */
    @JvmStatic
    fun grantPermissions(): Intent {
        val types = pendingRequest?.dataTypes ?: FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CADENCE, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_READ)
            .build().dataTypes
        synchronized(grantedDataTypes) { grantedDataTypes += types }
        pendingRequest = null
        return Intent().putExtra(EXTRA_GRANTED, true)
    }

    /** Runner/test side: the user cancels the pending request; hand back with RESULT_CANCELED. */
    @JvmStatic
    fun denyPermissions(): Intent {
        pendingRequest = null
        return Intent().putExtra(EXTRA_GRANTED, false)
    }

    /** Runner/test side: forget every grant (a fresh device). */
    @JvmStatic
    fun reset() {
        synchronized(grantedDataTypes) { grantedDataTypes.clear() }
        pendingRequest = null
    }
}
