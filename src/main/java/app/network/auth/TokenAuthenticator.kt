/*
 * Handles HTTP 401 responses for OkHttp by refreshing the access token and retrying the failed
 * request. It reads the device id and refresh token from AuthManager and calls the suspend refresh
 * callback inside runBlocking, which blocks OkHttp's calling thread. On success it stores the new
 * access token with an absolute expiry time. If either credential is missing or the refresh
 * returns null, it throws IOException.
 */
package app.network.auth

import app.auth.AuthManager
import logging.Logger
import com.lordetro.moneystep.features.auth.data.api.RefreshTokenResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val authManager: AuthManager,
    private val refreshTokenCallBack: suspend (String, String) -> RefreshTokenResponse?
) : Authenticator {

    private fun addAuthHeader(
        requestBuilder: Request.Builder,
        accessToken: String
    ): Request {
        return requestBuilder.header("Authorization", "Bearer $accessToken").build()
    }

    /**
     * OkHttp retries the call with the returned request; a thrown IOException fails the call
     * instead.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        Logger.log("TokenAuthenticator 401 received")
        return runBlocking {
            // The check runs before any network call.
            if (authManager.deviceId.isNullOrEmpty() || authManager.refreshToken.isNullOrEmpty()) {
                Logger.log("TokenAuthenticator deviceId or refreshToken is null log user out")
                throw IOException("authenticator failed for refresh token")
            }
            val tokenResponse = refreshTokenCallBack(
                authManager.deviceId ?: "",
                authManager.refreshToken ?: ""
            )
            if (tokenResponse == null) {
                Logger.log("TokenAuthenticator error happened log user out")
                throw IOException("authenticator failed for refresh token")
            }
            Logger.log("TokenAuthenticator tokenResponse success exp: ${tokenResponse.expiration}")
            // The response gives expiration in seconds; for example, 3600 becomes 3,600,000 ms,
            // which is added to the current time to store an absolute expiry timestamp.
            val expiration = TimeUnit.SECONDS.toMillis(tokenResponse.expiration)
            val newAccessToken = tokenResponse.accessToken
            // The refresh token and device id are saved unchanged; only the access token and its
            // expiry are replaced.
            authManager.saveTokens(
                newAccessToken,
                System.currentTimeMillis() + expiration,
                authManager.refreshToken ?: "",
                authManager.deviceId ?: ""
            )
            // newBuilder keeps the failed request's method, URL and body, and header replaces any
            // existing Authorization value.
            addAuthHeader(
                response.request.newBuilder(),
                tokenResponse.accessToken
            )
        }
    }
}
