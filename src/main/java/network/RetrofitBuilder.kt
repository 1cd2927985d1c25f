/*
 * Builds Retrofit instances that share one lazily created OkHttpClient, with the user agent and
 * auth interceptors and the token authenticator, and caches one instance per path. getInstance is
 * synchronized, so callers asking for the same path get the same Retrofit. An empty path uses the
 * base URL itself, and a path like v1 uses the base URL plus v1/, because Retrofit needs a
 * trailing slash. The base URL comes from a system property, with trailing slashes trimmed to
 * exactly one, and is read only when an instance is first built.
 */
package network

import app.network.AuthInterceptor
import app.network.UserAgentInterceptor
import app.network.auth.TokenAuthenticator
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitBuilder internal constructor(
    private val moshi: Moshi,
    private val userAgentInterceptor: UserAgentInterceptor,
    private val authInterceptor: AuthInterceptor,
    private val tokenAuthenticator: TokenAuthenticator,
) {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(authInterceptor)
            .authenticator(tokenAuthenticator)
            .build()
    }

    private val instances = mutableMapOf<String, Retrofit>()

    @Synchronized
    fun getInstance(path: String = ""): Retrofit = instances.getOrPut(path) {
        Retrofit.Builder()
            .baseUrl(if (path.isEmpty()) baseUrl else "$baseUrl$path/")
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    companion object {
        val baseUrl: String
            get() = System.getProperty("moneystep.backend.url", "https://api.backend.example/").trimEnd('/') + "/"
    }
}
