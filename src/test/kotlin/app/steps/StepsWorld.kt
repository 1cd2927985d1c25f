/*
 * Shared setup for the step tests: a local backend with one user, that user's session written into
 * the preferences, and empty Fit samples with Google sign-in reset. The health service stays
 * unlinked until a test calls grantPermissions. Tests add Fit history with walk, read the
 * backend's per-hour totals with hourSteps, and must call close after each test to clear the
 * samples again.
 */
package app.steps

import app.resources2.PreferenceStore
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitSamples
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import testing.Host

/** A signed-in user on the local backend, the app's Koin graph, and an empty Fit history. */
internal class StepsWorld(val userId: String = "walker") {
    val host = Host(LocalBackend().start().apply { addUser(userId) })
    val backend: LocalBackend get() = host.backend
    val koin: Koin get() = GlobalContext.get()

    init {
        FitSamples.clear()
        GoogleSignIn.reset()
        val session = backend.session(userId)
        koin.get<PreferenceStore>().apply {
            putString("key_access_token", session.accessToken)
            putString("key_refresh_token", session.refreshToken)
            // expiresIn is in seconds and is stored as an absolute millisecond time, so 3600 gives
            // now + 3_600_000.
            putLong("key_expires_in", System.currentTimeMillis() + session.expiresIn * 1000)
            putString("key_device_id", session.deviceId)
            putString("key_user_id", userId)
        }
    }

    /** Steps the user walked, as the phone's health service recorded them. */
    fun walk(date: LocalDate, hour: Int, minute: Int, steps: Int) {
        val start = at(date, hour, minute)
        // Each walk is a single 60-second sample starting at that local minute.
        FitSamples.add(start, start.plusSeconds(60), steps)
    }

    /**
     * 0 when the backend has no entry for that day or hour.
     */
    fun hourSteps(date: LocalDate, hour: Int): Int = backend.user(userId).hourSteps[date]?.get(hour) ?: 0

    fun close() {
        FitSamples.clear()
        GoogleSignIn.reset()
        host.close()
    }

    companion object {
        /**
         * Local date and time in the system zone, as an Instant.
         */
        fun at(date: LocalDate, hour: Int, minute: Int): Instant =
            date.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant()
    }
}
