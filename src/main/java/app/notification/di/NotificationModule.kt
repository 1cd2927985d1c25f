/*
 * Registers notification singletons with Koin: the FirebaseMessaging instance, a topics manager
 * given two resolved dependencies plus its own supervisor scope, and a context-bound channel
 * initializer.
 */
package app.notification.di

import app.notification.FcmTopicsManager
import app.notification.NotificationChannelInitializer
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val notificationModule = module {
    single { FirebaseMessaging.getInstance() }
    single { FcmTopicsManager(get(), get(), CoroutineScope(SupervisorJob())) }
    single { NotificationChannelInitializer(androidContext()) }
}
