/*
 * Koin module that registers the resource, preference, banner and URL dependencies as singletons.
 * Settings are kept in an encrypted SharedPreferences file, registered under the "prefs" qualifier
 * and exposed through the PreferenceStore interface. The repository combines a local and a
 * Retrofit-backed data source with a banner API service. Use cases are bound to their interface
 * types, so consumers ask for the interface, and Koin fills each constructor argument by type when
 * the singleton is first requested.
 */
package app.di6

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.resources2.ContextHolder
import app.resources2.LocalResourceDataSource
import app.resources2.PreferenceStore
import app.resources2.ResourceRepository
import app.resources2.RetrofitResourceDataSource
import app.resources2.SharedPreferencesStore
import banner.BannerTracker
import banner.BannerTrackerImpl
import banner.GetBannerUseCase
import banner.GetBannerUseCaseImpl
import banner.GetBannerValuesUseCase
import banner.GetBannerValuesUseCaseImpl
import com.lordetro.moneystep.features.shared.data.api.BannerApiService
import com.lordetro.moneystep.features.shared.data.api.ResourceApiService
import shareddomain.GetGlobalValuesUseCase
import shareddomain.GetGlobalValuesUseCaseImpl
import shareddomain.GetUrlUseCase
import shareddomain.GetUrlUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val resourceModule = module {
    single { ContextHolder(get()) }
    // The qualifier must match the one on the definition below; declaration order does not matter
    // because Koin resolves it when this singleton is created.
    single<PreferenceStore> { SharedPreferencesStore(get(named("prefs"))) }

    single(named("prefs")) {
        // Keys use AES256_SIV, which is deterministic so the same key always encrypts the same way
        // and lookups work, while values use AES256_GCM under a master key built here.
        EncryptedSharedPreferences.create(
            androidContext(),
            "prefs",
            MasterKey.Builder(androidContext())
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
    single { LocalResourceDataSource(androidContext(), get()) }
    single { RetrofitResourceDataSource(ResourceApiService(get())) }
    single {
        // The data sources are requested by their concrete classes, so they must stay registered
        // under those types.
        ResourceRepository(
            get(LocalResourceDataSource::class),
            get(RetrofitResourceDataSource::class),
            BannerApiService(get())
        )
    }
    single<GetGlobalValuesUseCase> { GetGlobalValuesUseCaseImpl(get(), get()) }
    single<GetBannerValuesUseCase> { GetBannerValuesUseCaseImpl(get(), get()) }
    single<BannerTracker> { BannerTrackerImpl(get()) }
    single<GetBannerUseCase> { GetBannerUseCaseImpl(get(), get()) }
    single<GetUrlUseCase> { GetUrlUseCaseImpl(get(), get()) }
}
