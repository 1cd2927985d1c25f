/*
 * Declares suspending login operations: checking for an existing session, fetching the vendor
 * list, and logging in with a white-label request.
 */
package auth.session

import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.VendorResponse

interface LoginRepository {
    suspend fun isLoggedIn(): Boolean
    suspend fun fetchVendors(): List<VendorResponse>
    suspend fun loginWithMufg(request: LoginRequestWhiteLabel): LoginResponseWhiteLabel
}
