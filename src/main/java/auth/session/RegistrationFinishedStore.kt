/*
 * Writes the registration-finished flag under the key that SharedPrefsRegistrationFinished reads
 * back.
 */
package auth.session

import app.resources2.PreferenceStore

class RegistrationFinishedStore(
    private val keyValueStorage: PreferenceStore
) : RegistrationFinishedWriter {
    override fun setRegistrationFinished(value: Boolean) {
        keyValueStorage.putBoolean("key_registration_finished", value)
    }
}
