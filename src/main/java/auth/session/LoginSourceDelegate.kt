/*
 * Implements LoginSource by forwarding every call unchanged to the injected LoginRepository, so
 * results and exceptions come straight from the repository.
 */
package auth.session

import com.lordetro.moneystep.features.auth.data.api.LoginRequestWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.LoginResponseWhiteLabel
import com.lordetro.moneystep.features.auth.data.api.VendorResponse

class LoginSourceDelegate(
    private val loginRepository: LoginRepository
) : LoginSource {
    override suspend fun isLoggedIn(): Boolean {
        return loginRepository.isLoggedIn()
    }

    override suspend fun fetchVendors(): List<VendorResponse> {
        return loginRepository.fetchVendors()
    }

    /**
     * The request is passed through as is, with no validation or mapping here.
     */
    override suspend fun loginWithMufg(request: LoginRequestWhiteLabel): LoginResponseWhiteLabel {
        return loginRepository.loginWithMufg(request)
    }
}
