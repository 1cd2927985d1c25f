/*
 * Registers networking dependencies with Koin. One Moshi and one RetrofitBuilder are shared, as
 * are a user-agent interceptor and an auth manager backed by the preference store. An auth
 * interceptor and a token authenticator are built anew each time they are resolved. The
 * authenticator's refresh callback resolves the auth API lazily and turns any exception into null.
 */
package app.network.di

import app.network.AuthInterceptor
import app.network.UserAgentInterceptor
import app.network.auth.TokenAuthenticator
import app.resources2.PreferenceStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.lordetro.moneystep.features.auth.data.api.AuthApiService
import com.lordetro.moneystep.features.auth.data.api.RefreshTokenRequest
import com.lordetro.moneystep.network.adapters.InstantAdapter
import com.lordetro.moneystep.network.adapters.LocalDateAdapter
import com.lordetro.moneystep.network.adapters.LocalDateTimeAdapter
import com.lordetro.moneystep.network.adapters.Rfc3339OffsetDateTimeAdapter
import app.auth.AuthManager
import app.auth.AuthManagerImpl
import network.RetrofitBuilder
import logging.Logger
import org.koin.dsl.module
import sk.provideUserAgent

val networkModule = module {
    single {
        // Moshi checks adapters in the order they are added, so these date-time adapters take
        // precedence over the reflective Kotlin factory added last.
        Moshi.Builder()
            .add(
                InstantAdapter
            )
            .add(
                LocalDateAdapter
            )
            .add(
                LocalDateTimeAdapter
            )
            .add(Rfc3339OffsetDateTimeAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    single {
        UserAgentInterceptor(
            userAgent = provideUserAgent(this)
        )
    }

    // As a single, every consumer shares one auth manager over the same preference store.
    single<AuthManager> {
        AuthManagerImpl(
            preferenceStore = get<PreferenceStore>()
        )
    }

    factory {
        AuthInterceptor(get())
    }

    factory {
        // A null response on failure makes the authenticator log the user out
        TokenAuthenticator(get()) { deviceId: String, refreshToken: String ->
            try {
                // This is resolved only when a refresh actually runs, not when the authenticator
                // is built.
                val service = get<AuthApiService>()
                service.refreshToken(
                    RefreshTokenRequest(
                        deviceId = deviceId,
                        refreshToken = refreshToken
                    )
                )
            } catch (e: Exception) {
                Logger.log("NetorkrModule exception ${e.localizedMessage} log user out")
                null
            }
        }
    }

    single {
        // Koin resolves each of the four arguments by its parameter type.
        RetrofitBuilder(get(), get(), get(), get())
    }
}
