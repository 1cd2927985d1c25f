/*
 * Declares the same three suspending login calls as LoginRepository; LoginSourceDelegate
 * implements it by forwarding to a repository.
 */
package auth.session

import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.VendorResponse

interface LoginSource {
    suspend fun isLoggedIn(): Boolean
    suspend fun fetchVendors(): List<VendorResponse>
    suspend fun loginWithMufg(request: LoginRequestWhiteLabel): LoginResponseWhiteLabel
}
