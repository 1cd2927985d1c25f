// Stand-in for the outside service Google Play services (not here): ProviderInstaller. The
// security provider of the JVM is already current, so installIfNeededAsync reports it installed
// to the listener on the main thread.
package com.google.android.gms.security

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

object ProviderInstaller {

    interface ProviderInstallListener {
        fun onProviderInstalled()

        fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?)
    }

    @JvmStatic
    fun installIfNeededAsync(context: Context, listener: ProviderInstallListener) {
        // Always succeeds, posted to the main thread; Play services can call
        // onProviderInstallFailed instead.
        Handler(Looper.getMainLooper()).post { listener.onProviderInstalled() }
    }
}
