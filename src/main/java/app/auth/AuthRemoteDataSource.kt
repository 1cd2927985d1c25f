/*
 * Declares the suspend network calls for authentication: listing vendors, logging in with the
 * white-label request and exchanging a refresh token for a new access token.
 */
package app.auth

import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.RefreshTokenRequest
import com.lordetro.moneystep.features.auth.data.api.RefreshTokenResponse
import com.lordetro.moneystep.features.auth.data.api.VendorResponse

interface AuthRemoteDataSource {
    suspend fun fetchVendors(): List<VendorResponse>
    suspend fun loginWithMufg(loginRequestWhiteLabel: LoginRequestWhiteLabel): LoginResponseWhiteLabel
    /**
     * Implementations return the response directly; callers such as refreshToken wrap this call to
     * turn failures into a result.
     */
    suspend fun refreshToken(refreshTokenRequest: RefreshTokenRequest): RefreshTokenResponse
}
