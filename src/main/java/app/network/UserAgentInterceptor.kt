package app.network

import ak.d0_2
import ak.w_2
import android.content.Context
import java.io.IOException

internal class UserAgentInterceptor(context: Context) : w_2 {

    /**
     * Built once per interceptor, so the same User-Agent string is reused for every request.
     */
    private val userAgentProvider = UserAgentProvider(context)

    @Throws(IOException::class)
    override fun a(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        val newRequest = request.h()
            .f("User-Agent", userAgentProvider.getUserAgent())
            .b()
        return chain.a(newRequest)
    }
}
