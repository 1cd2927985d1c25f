/*
 * Keeps the white-label login session in step between the preference store, the AuthManager token
 * holder and FCM topic subscriptions. Login saves the response fields and tokens, with the expiry
 * turned from seconds into an absolute epoch-millisecond time. isLoggedIn later rebuilds the
 * session from those stored values, logging the user out when data is missing. It then returns
 * whether the token is still valid or whether a refresh succeeded. refreshToken reads its inputs
 * from AuthManager, so the tokens must be loaded there before it runs.
 */
package app.auth

import android.content.Context
import auth.session.LoginRepository
import auth.session.LogoutAction
import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.RefreshTokenRequest
import com.lordetro.moneystep.features.auth.data.api.VendorResponse
import com.lordetro.moneystep.network.exceptions.ExpiredTokenException
import com.lordetro.moneystep.network.exceptions.ReAuthenticateNeededException
import app.notification.FcmTopicsManager
import app.resources2.PreferenceStore
import features.settings.profile.ProfileLocalDataSource
import app.auth.AuthManager
import logging.Logger

class AuthRepositoryWhiteLabelImpl(
    private val remoteDataSource: AuthRemoteDataSource,
    private val authManager: AuthManager,
    private val profileLocalDataSource: ProfileLocalDataSource,
    private val context: Context,
    private val keyValueStorage: PreferenceStore,
    private val fcmTopicsManager: FcmTopicsManager,
    private val logoutUseCase:LogoutAction
) : LoginRepository {

    //expired check fun
    private fun isTokenExpired(expiresIn: Long?): Boolean {
        // expiresIn is an absolute epoch time in milliseconds, not a duration; a null value counts
        // as not expired, e.g. expiresIn 1000 at current time 1500 is expired.
        val currentTime = System.currentTimeMillis()

        Logger.log("authenticate: current time: $currentTime expireTime: $expiresIn")
        return expiresIn != null && currentTime >= expiresIn
    }

    // An expired token while running the block means the user has to log in again.
    private suspend fun <T> runWithExpiryCheck(block: suspend () -> T): Result<T> =
        runCatching { block() }.onFailure { exception ->
            if (exception is ExpiredTokenException) throw ReAuthenticateNeededException()
        }


    /**
     * Returns false after calling logout when the existing-user flag is unset, a required value is
     * empty, or the state is "NEW"; otherwise it returns the validity or refresh result.
     */
    override suspend fun isLoggedIn(): Boolean {
        val isUserExisting =
            keyValueStorage.getBoolean("key_is_user_existing", false)

        if (!isUserExisting) {
            Logger.log("authenticate: user is new, no data stored")
            logoutUseCase.logout()
            return false
        }
       // Missing strings come back as the empty default, which the isNullOrEmpty checks below
       // treat as absent.
       val accessToken=keyValueStorage.getString("key_access_token","")
       val refreshToken=keyValueStorage.getString("key_refresh_token","")
       val experiationTime=keyValueStorage.getLong("key_expires_in")
       val deviceId=keyValueStorage.getString("key_device_id","")
        val userState=keyValueStorage.getString("key_user_status","")
        val userId=keyValueStorage.getString("key_user_id","")
        val vendorId=keyValueStorage.getString("key_user_current_vendor","")
        val vendors=keyValueStorage.getStringSet("key_user_vendors")

        Logger.log("authenticate: authenticateUserWL userState:$userState new_vendor_id:$vendorId" + "vendors:${vendors}")
        // userId, vendorId and the vendor set are not required for restoring the session.
        val shouldRestoreUser=!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty() && !deviceId.isNullOrEmpty() &&  !userState.isNullOrEmpty()


        if(shouldRestoreUser){
            profileLocalDataSource.saveDeviceId(deviceId!!)
            fcmTopicsManager.subscribeToWlTopics(userId, vendors)


            // Tokens must be in AuthManager before refreshToken() runs, because that method builds
            // its request from authManager.refreshToken and deviceId.
            authManager.saveTokens(
                accessToken = accessToken!!,
                expiresIn = experiationTime,
                refreshToken = refreshToken!!,
                deviceId = deviceId!!
            )
            // Tokens and topic subscriptions have already been restored at this point, before the
            // "NEW" state triggers logout.
            if(userState=="NEW"){
                logoutUseCase.logout()
                return false
            }

            // A missing stored expiration makes isTokenExpired false, so the session is treated as
            // valid.
            if(!isTokenExpired(experiationTime)){
                Logger.log("authenticate: token is still valid, save credentials")
                return true
            }else{
                val isRefreshTokenSuccess=refreshToken()
                Logger.log("refreshToken call is success: $isRefreshTokenSuccess")
                return isRefreshTokenSuccess
            }

        }else{
            //probably some data is missing, re-log the user
            Logger.log("authenticate: data missing, re-log the user")
            logoutUseCase.logout()
            return false
        }

    }

    /**
     * Returns false for any failure caught by runCatching, except ExpiredTokenException, which is
     * rethrown as ReAuthenticateNeededException and escapes to the caller, including isLoggedIn.
     */
    suspend fun refreshToken(): Boolean {
        Logger.log("authenticate: refreshToken")
        val refreshTokenRequest=RefreshTokenRequest(
            refreshToken = authManager.refreshToken ?: "",
            deviceId = authManager.deviceId ?: ""
        )

        Logger.log("authenticate: json refresh token prepared")
        return runWithExpiryCheck {
            val refreshTokenResponse=remoteDataSource.refreshToken(refreshTokenRequest)
            // The response gives seconds, e.g. expiration 3600 becomes now plus 3,600,000 ms.
            val experiationTime = System.currentTimeMillis() + java.util.concurrent.TimeUnit.SECONDS.toMillis(refreshTokenResponse.expiration)
            Logger.log("authenticate: new experiationTime $experiationTime")
            Logger.log("authenticate: refreshToken response received")
            // The refresh token already held by AuthManager is saved again with the new access
            // token.
            val refreshToken=authManager.refreshToken
            // Setting this flag lets the next isLoggedIn get past its first check.
            keyValueStorage.putBoolean("key_is_user_existing",true)
            authManager.saveTokens(
                accessToken = refreshTokenResponse.accessToken,
                expiresIn = experiationTime,
                refreshToken = refreshToken?:"",
                deviceId = authManager.deviceId?:""
            )
        }.isSuccess



    }


    /**
     * The remote call runs first, so if it throws, nothing is stored and no topics are subscribed.
     */
    override suspend fun loginWithMufg(loginRequestWhiteLabel: LoginRequestWhiteLabel): LoginResponseWhiteLabel {
        val loginResposne=remoteDataSource.loginWithMufg(loginRequestWhiteLabel)
        profileLocalDataSource.saveDeviceId(loginResposne.deviceId)
        // expiresIn is in seconds, e.g. 1800 gives a duration of 1,800,000 ms.
        val duration=java.util.concurrent.TimeUnit.SECONDS.toMillis(loginResposne.expiresIn.toLong())
        val experiationTime=System.currentTimeMillis()+duration
        Logger.log("experiation time $experiationTime")
        keyValueStorage.putBoolean("key_is_user_existing", true)
        keyValueStorage.putString("key_user_status", loginResposne.userState)
        keyValueStorage.putString("key_user_id", loginResposne.userId)
        keyValueStorage.putString("key_user_current_vendor", loginResposne.vendorId)
        keyValueStorage.putStringList("key_user_vendors",loginResposne.vendors)
        authManager.saveTokens(
            accessToken = loginResposne.accessToken,
            expiresIn = experiationTime,
            refreshToken = loginResposne.refreshToken,
            deviceId = loginResposne.deviceId
        )
        // Turning the list into a set drops duplicate vendor ids before subscribing.
        val vendorSet = loginResposne.vendors.toSet()
        Logger.log("AuthRepositoryWhiteLabelImpl vendorset FCM: " + vendorSet);
        fcmTopicsManager.subscribeToWlTopics(
            userId = loginResposne.userId,
            vendorIds = vendorSet
        )



        Logger.log("auth manager loginResponse oAth "+authManager)
        return loginResposne
    }

    /**
     * Passes straight through to the remote source without storing anything.
     */
    override suspend fun fetchVendors(): List<VendorResponse> {
        return remoteDataSource.fetchVendors()

    }
}
