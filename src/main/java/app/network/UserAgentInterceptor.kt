/*
 * Stamps every outgoing OkHttp request with the User-Agent string given at construction.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // OkHttp's header() replaces any existing User-Agent value instead of adding a second one.
        val newRequest = request.newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(newRequest)
    }
}
