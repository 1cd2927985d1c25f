/*
 * Implements the remote profile data source over two Retrofit services, one for profile calls and
 * one for Toranoko linking. The link, logout and update calls convert any exception through
 * toAppException. The two fetch calls let exceptions pass unchanged.
 */
package com.lordetro.moneystep.features.settings.data.api

import features.settings.profile.ProfileRemoteDataSource
import network.exceptions.toAppException
import validation.checkResponse

class ProfileRetrofitDataSource(
    private val profileApiService: ProfileApiService,
    private val toranokoApiService: ToranokoApiService
) : ProfileRemoteDataSource {

    override suspend fun linkWithToranoko(
        username: String,
        password: String,
        forceToLink: Boolean,
    ): Boolean {
        try {
            val loginRequest = ToranokoLoginRequest(
                username,
                password,
                forceToLink,
            )
            // True is returned only when checkResponse completes without throwing; anything it
            // throws is converted in the catch below.
            toranokoApiService.linkWithToranoko(loginRequest).checkResponse()
            return true
        } catch (err: Exception) {
            throw err.toAppException()
        }
    }

    override suspend fun logUserOut(): Boolean {
        return try {
            val response = profileApiService.logUserOut()
            // Unlike update, a non-2xx logout reply yields false rather than an exception.
            response.isSuccessful
        } catch (err: Exception) {
            throw err.toAppException()
        }
    }

    override suspend fun updateUserProfile(body: ProfileRequestWL): Boolean {
        try {
            val response = profileApiService.updateUserProfile(body)
            response.checkResponse()
            return true
        } catch (err: Exception) {
            throw err.toAppException()
        }
    }

    override suspend fun fetchToranokoRegLink(): ToranokoRegResponse {
        return toranokoApiService.fetchToranokoRegLink()
    }

    override suspend fun fetchUserProfile(): ProfileResponseWL {
        return profileApiService.fetchUserProfile()
    }
}
