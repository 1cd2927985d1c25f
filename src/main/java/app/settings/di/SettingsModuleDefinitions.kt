package app.settings.di

import android.content.Context
import app.assets.AssetRepository
import auth.session.LogoutAction
import banner.BannerTracker
import banner.GetBannerUseCase
import clock.ClockProvider
import com.lordetro.moneystep.features.settings.data.api.ProfileApiService
import com.lordetro.moneystep.features.settings.data.api.ProfileRetrofitDataSource
import com.lordetro.moneystep.features.settings.data.api.ToranokoApiService
import faq.FaqViewModel
import network.RetrofitBuilder
import org.koin.core.module.Module
import org.koin.dsl.module
import app.profile.ProfileStore
import features.settings.profile.AssetRepositoryImpl
import features.settings.profile.AssetSource
import features.settings.profile.ProfileLocalDataSource
import features.settings.profile.ProfileRemoteDataSource
import features.settings.profile.ProfileRepositoryImpl
import app.profile2.ForcedUpdateHandler
import app.profile2.ProfileDataSource
import app.profile2.ProfileDataSourceImpl
import app.profile2.ProfileProvider
import app.profile2.ProfileProviderImpl
import app.profile2.ProfileRepository
import app.profile2.SettingsScheduler
import app.profile2.ToranokoIdProvider
import app.profile2.ToranokoIdProviderImpl
import app.profile2.ToranokoLinkService
import app.profile2.ToranokoLinkServiceImpl
import app.resources2.ContextHolder
import app.resources2.PreferenceStore
import settings.CurrencyStore
import settings.CurrencyStoreImpl
import settings.SettingsCoordinator
import settings.SettingsGateway
import settings.SettingsGatewayImpl
import settings.SettingsService
import settings.SettingsServiceImpl
import compose.setting.SettingScreenViewModel
import app.terminalinfo.TerminalInfoViewModel
import shareddomain.GetGlobalValuesUseCase
import shareddomain.GetUrlUseCase

/**
 * Definitions are resolved lazily at get() time, so the order of these three loaders does not
 * matter.
 */
private val settingsModule = module {
    loadCoreModule()
    loadApiModule()
    loadFactoryModule()
}

private fun Module.loadCoreModule() {
    // The cast sets the type Koin binds this single to. Callers must ask for SettingsCoordinator;
    // get<AssetRepositoryImpl>() finds no definition.
    single {
        AssetRepositoryImpl(assetSource = get()) as SettingsCoordinator
    }

    single {
        AssetRepository(
            context = get<ContextHolder>(),
        ) as AssetSource
    }

    single {
        ProfileRepositoryImpl(
            localDataSource = get(),
            profileApi = get(),
        ) as ProfileRepository
    }

    // profile
    single { ProfileStore(preferenceStore = get<PreferenceStore>()) as ProfileLocalDataSource }
    // Both untyped get() calls take their types from the constructor's parameter types, so each
    // needs exactly one matching definition.
    single { ProfileRetrofitDataSource(get(), get()) as ProfileRemoteDataSource }
    single { ProfileApiService(retrofitBuilder = get<RetrofitBuilder>()) }

    single { ToranokoApiService(retrofitBuilder = get<RetrofitBuilder>()) }
}

private fun Module.loadApiModule() {
    single {
        SettingsServiceImpl(
            settingsCoordinator = get(),
        ) as SettingsService
    }

    // Each single is built once, on first request. Every ProfileRepository consumer below shares
    // that one instance.
    single {
        ProfileProviderImpl(
            repository = get(),
        ) as ProfileProvider
    }
    single {
        ProfileDataSourceImpl(
            repository = get(),
        ) as ProfileDataSource
    }

    single {
        ForcedUpdateHandler(
            repository = get(),
            clockProvider = get<ClockProvider>(),
        ) as SettingsScheduler
    }

    single {
        ToranokoLinkServiceImpl(
            profileRepository = get<ProfileRepository>(),
        ) as ToranokoLinkService
    }
    single {
        ToranokoIdProviderImpl(
            profileRepository = get<ProfileRepository>(),
        ) as ToranokoIdProvider
    }

    // This needs a plain Context definition in the running Koin application, unlike
    // AssetRepository above, which takes a ContextHolder.
    single {
        SettingsGatewayImpl(
            getGlobalValuesUseCase = get<GetGlobalValuesUseCase>(),
            context = get<Context>(),
        ) as SettingsGateway
    }

    single {
        CurrencyStoreImpl(
            preferenceStore = get(),
        ) as CurrencyStore
    }
}

/**
 * Factories build a new instance on every get(), so each caller gets its own view model rather
 * than a shared one.
 */
private fun Module.loadFactoryModule() {

    factory {
        FaqViewModel(getUrlUseCase = get())
    }

    factory {
        TerminalInfoViewModel(
            toranokoIdProvider = get(),
            profileProvider = get(),
            currencyStore = get(),
        )
    }

    factory {
        SettingScreenViewModel(
            profileDataSource = get(),
            logoutAction = get<LogoutAction>(),
            getUrlUseCase = get<GetUrlUseCase>(),
            getBannerUseCase = get<GetBannerUseCase>(),
            bannerTracker = get<BannerTracker>(),
        )
    }
}

/**
 * Every call returns the same module instance.
 */
fun getModule(): Module {
    return settingsModule
}
