package app.qualifiers

import app.core.di.CoreModule
import app.di.databaseModule
import app.di2.AppModule
import app.di3.appModule
import app.di4.AppModuleDefinitions
import app.di5.DependencyModules
import app.di6.DataModules
import app.explanation.di2.explanationModule
import app.memo.di.memoModule
import app.network.di.networkModule
import app.notice.di.NoticeModules
import app.profile.di.ProfileModules
import app.settings.di.SettingsModuleDefinitions
import app.sync.di.SyncModules
import app.text.TextFactory
import app.viewmodel.ViewModelModule
import di.modules.ServiceModules
import di.modules2.QrCodeModule
import org.koin.core.module.Module
import steps.di.StepsModules

/**
 * Koin modules for data, database, notice and network wiring, kept in a separate list from the
 * feature modules below.
 */
internal val coreModules: List<Module> = listOf(
        CoreModule.module,
        DataModules.module,
        databaseModule,
        NoticeModules.module,
        networkModule
)

/**
 * Feature, use-case and view-model Koin modules, which are loaded together with coreModules.
 */
internal val useCaseModules: List<Module> = listOf(
        appModule,
        ProfileModules.module,
        SyncModules.module,
        AppModuleDefinitions.appModule,
        DependencyModules.module,
        memoModule,
        AppModule.appModule,
        ViewModelModule.module,
        dagashi.di.viewmodel.module,
        ServiceModules.appModule,
        explanationModule,
        SettingsModuleDefinitions.module,
        StepsModules.module,
        coin.di.module,
        QrCodeModule.module
)

/**
 * Named qualifier; lookups must pass this same value, so reuse this val rather than retyping the
 * name.
 */
internal val applicationQualifier = TextFactory.ofName("ApplicationQualifier")
