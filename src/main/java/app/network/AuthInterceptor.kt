package app.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.auth.AuthManager
import java.io.IOException

/**
 * OkHttp interceptor that injects authentication
 * (bearer token) into outgoing requests when a token is available.
 */
internal class AuthInterceptor(
    private val authManager: AuthManager,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder: Request.Builder = request.newBuilder()

        var token: String? = authManager.accessToken()

        // A blank token such as "  " is handled like null, so no Authorization header is sent.
        if (token.isNullOrBlank()) {
            // A missing or blank token means no Authorization header is sent
            token = null
        }

        token?.let {
            // The header value is "Bearer " followed by the token, e.g. "Bearer abc".
            builder.addHeader("Authorization", "Bearer $it")
        }

        return chain.proceed(builder.build())
    }
}
