/*
 * Groups the app's Koin dependency modules into two lists and defines a string qualifier; all
 * three are internal, so only code in the same Kotlin module can pass them on for loading.
 */
package app.qualifiers

import app.di.databaseModule
import app.di3.authModule
import app.explanation.di2.registerProfileDataModule
import app.memo.di.memoModule
import app.network.di.networkModule
import app.notification.di.notificationModule
import app.settings.di.settingsModule
import app.explanation.di.stepExplanationModule
import app.viewmodel.di.onboardViewModelModule
import app.viewmodel.launchAndLoginViewModelModule
import di.modules2.qrCodeModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import steps.di.stepsModule

/**
 * Infrastructure bindings for resources, database, network and notifications, kept in a separate
 * list from the feature and view-model modules below.
 */
internal val coreModules: List<Module> = listOf(
        app.di6.resourceModule,
        databaseModule,
        networkModule,
        notificationModule
)

internal val useCaseModules: List<Module> = listOf(
        authModule,
        app.di4.homeModule,
        app.di5.activityModule,
        memoModule,
        app.di2.noticeModule,
        launchAndLoginViewModelModule,
        onboardViewModelModule,
        di.modules.pointsModule,
        registerProfileDataModule,
        settingsModule,
        stepsModule,
        qrCodeModule,
        stepExplanationModule
)

/**
 * Koin qualifier built from this string, so definitions registered or looked up with it are told
 * apart from unqualified ones of the same type.
 */
internal val applicationQualifier = named("ApplicationQualifier")
