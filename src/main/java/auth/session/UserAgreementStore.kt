/*
 * Persists agreement acceptance under the key SharedPrefsAgreementAccepted reads; logout does not
 * touch this key.
 */
package auth.session

import app.resources2.PreferenceStore

class UserAgreementStore(
    private val keyValueStorage: PreferenceStore
) : UserAgreementWriter {
    override fun setUserAgreementAccepted(accepted: Boolean) {
        keyValueStorage.putBoolean("key_user_agreement", accepted)
    }
}
