/*
 * Application start-up and a process-wide holder for one pending deep link. onCreate plants
 * logging and starts Koin before resolving anything, because the notification channel initializer
 * is taken from Koin right after. The deep-link fields are written only through setUri and
 * setIntent, and clear resets both together.
 */
package com.lordetro.moneystep

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.notification.NotificationChannelInitializer
import app.qualifiers.coreModules
import app.qualifiers.useCaseModules
import androidx.work.Configuration
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

/**
 * The program's start: plants the logger, starts Koin with the app's module lists, and holds the
 * deep link that DeeplinkActivity received until a screen consumes it.
 */
class MoneyStepApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@MoneyStepApplication)
            modules(coreModules + useCaseModules)
        }
        // get works only after startKoin has run, so this line must stay after it.
        get<NotificationChannelInitializer>().createDefaultNotificationChannel()
    }

    /** WorkManager starts on first use with this configuration (its workers inject through Koin). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    companion object {
        /** The last deep link, kept until [clear]. */
        var deeplinkUri: Uri? = null
            private set

        /** The VIEW intent that carried [deeplinkUri]. */
        var deeplinkIntent: Intent? = null
            private set

        // Only the URI is set; deeplinkIntent keeps whatever value it had, so callers set both
        // when they need them to match.
        fun setUri(uri: Uri?) {
            deeplinkUri = uri
        }

        fun setIntent(intent: Intent?) {
            deeplinkIntent = intent
        }

        // Resets both fields at once, so a consumed link is not seen a second time.
        fun clear() {
            deeplinkUri = null
            deeplinkIntent = null
        }
    }
}
