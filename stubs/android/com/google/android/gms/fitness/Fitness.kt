// Stand-in for Google Fit's Fitness entry point (play-services-fitness is not served; no Play
// services here).
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

object Fitness {
    /**
     * The context is not used here, unlike Fit, which builds its client on it.
     */
    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient = HistoryClient(account)
}
