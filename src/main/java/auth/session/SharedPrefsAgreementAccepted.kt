/*
 * Reads the agreement flag that UserAgreementStore writes, passing false as the default.
 */
package auth.session

import app.resources2.PreferenceStore

class SharedPrefsAgreementAccepted(
    private val keyValueStorage: PreferenceStore
) : AgreementAcceptedQuery {
    override fun invoke(): Boolean {
        return keyValueStorage.getBoolean("key_user_agreement", false)
    }
}
