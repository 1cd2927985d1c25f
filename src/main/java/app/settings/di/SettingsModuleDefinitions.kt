/*
 * Registers the settings feature's Koin bindings in one module, built by applying three Module
 * extension functions in turn. The core section binds the asset and profile repositories, their
 * local and remote data sources, and the Retrofit-backed API services. The API section binds
 * narrower profile, update, link, device-id and vendor interfaces, several of which wrap the
 * shared ProfileRepository. The factory section builds the view models. Koin resolves each get()
 * when the instance is first requested, so the order of declarations does not matter, but every
 * get() must find a binding in some loaded module.
 */
package app.settings.di

import app.assets.AssetRepository
import auth.session.LogoutAction
import banner.BannerTracker
import banner.GetBannerUseCase
import appupdate.ClockProvider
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
import app.auth.AuthManager
import app.profile2.DeviceIdProvider
import app.profile2.DeviceIdProviderImpl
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
import vendor.CurrentVendorStore
import vendor.CurrentVendorStoreImpl
import settings.SettingsCoordinator
import compose.setting.SettingScreenViewModel
import app.terminalinfo.TerminalInfoViewModelCompose
import shareddomain.GetUrlUseCase

/**
 * The module is built once, when the file is loaded, and getModule hands back this same instance.
 */
val settingsModule = module {
    loadCoreModule()
    loadApiModule()
    loadFactoryModule()
}

private fun Module.loadCoreModule() {
    single {
        // The cast makes the binding's type SettingsCoordinator alone, so a lookup by
        // AssetRepositoryImpl's own type finds nothing here.
        AssetRepositoryImpl(assetDataSource = get()) as SettingsCoordinator
    }

    single {
        AssetRepository(
            assetProvider = get<ContextHolder>(),
        ) as AssetSource
    }

    single {
        ProfileRepositoryImpl(
            profileLocalDataSource = get(),
            profileRemoteDataSource = get(),
        ) as ProfileRepository
    }

    // profile
    single { ProfileStore(storage = get<PreferenceStore>()) as ProfileLocalDataSource }
    // Each positional get() is resolved by its constructor parameter's declared type, so two
    // parameters of the same type would receive the same singleton.
    single { ProfileRetrofitDataSource(get(), get()) as ProfileRemoteDataSource }
    single { ProfileApiService(retrofitAdapter = get<RetrofitBuilder>()) }

    single { ToranokoApiService(retrofitAdapter = get<RetrofitBuilder>()) }
}

private fun Module.loadApiModule() {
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
        // The explicit type argument makes this parameter receive the ClockProvider binding.
        ForcedUpdateHandler(
            repository = get(),
            enforceUpdateAppUseCase = get<ClockProvider>(),
        ) as SettingsScheduler
    }

    single {
        ToranokoLinkServiceImpl(
            repository = get<ProfileRepository>(),
        ) as ToranokoLinkService
    }
    single {
        ToranokoIdProviderImpl(
            repository = get<ProfileRepository>(),
        ) as ToranokoIdProvider
    }

    single {
        DeviceIdProviderImpl(
            authManager = get<AuthManager>(),
        ) as DeviceIdProvider
    }

    single {
        CurrentVendorStoreImpl(
            preferenceStore = get(),
        ) as CurrentVendorStore
    }
}

private fun Module.loadFactoryModule() {

    // factory builds a new view model on every lookup, while single keeps one instance per Koin
    // container.
    factory {
        FaqViewModel(urlUseCase = get())
    }

    factory {
        TerminalInfoViewModelCompose(
            getDeviceIdUseCase = get(),
            getProfileUseCase = get(),
            getCurrentVendorIdUseCase = get(),
        )
    }

    factory {
        SettingScreenViewModel(
            profileUseCase = get(),
            logoutUseCase = get<LogoutAction>(),
            urlUseCase = get<GetUrlUseCase>(),
            getBannerUseCase = get<GetBannerUseCase>(),
            trackBannerUseCase = get<BannerTracker>(),
        )
    }
}

fun getModule(): Module {
    return settingsModule
}
