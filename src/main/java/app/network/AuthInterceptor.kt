package app.network

import ak.b0_2
import ak.d0_2
import ak.w_2
import app.auth.AuthManager
import java.io.IOException

/**
 * OkHttp interceptor that injects authentication
 * (bearer token) into outgoing requests when a token is available.
 */
internal class AuthInterceptor(
    private val authManager: AuthManager,
) : w_2 {

    @Throws(IOException::class)
    override fun a(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        val builder: b0_2.a_2 = request.h()

        var token: String? = authManager.accessToken()

        // A blank token such as "  " is handled like null, so no Authorization header is sent.
        if (token.isNullOrBlank()) {
            // A missing or blank token means no Authorization header is sent
            token = null
        }

        token?.let {
            // The header value is "Bearer " followed by the token, e.g. "Bearer abc".
            builder.a("Authorization", "Bearer $it")
        }

        return chain.a(builder.b())
    }
}
