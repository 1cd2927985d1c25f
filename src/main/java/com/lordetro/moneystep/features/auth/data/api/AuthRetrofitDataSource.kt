/*
 * Implements AuthRemoteDataSource by forwarding each call directly to AuthApiService, with no
 * mapping, caching or error handling, so exceptions from the service reach the caller unchanged.
 */
package com.lordetro.moneystep.features.auth.data.api

import app.auth.AuthRemoteDataSource

/**
 * 認証
 * */
class AuthRetrofitDataSource(
    private val authApiService: AuthApiService
) : AuthRemoteDataSource {

    override suspend fun fetchVendors(): List<VendorResponse> =
        authApiService.fetchVendors()

    override suspend fun loginWithMufg(loginRequestWhiteLabel: LoginRequestWhiteLabel): LoginResponseWhiteLabel =
        authApiService.loginMufg(loginRequest = loginRequestWhiteLabel)

    override suspend fun refreshToken(refreshTokenRequest: RefreshTokenRequest): RefreshTokenResponse =
        authApiService.refreshToken(refreshToken = refreshTokenRequest)

}
