/*
 * Reads the flag that RegistrationFinishedStore writes, passing false as the default for this key.
 */
package auth.session

import app.resources2.PreferenceStore

class SharedPrefsRegistrationFinished(
    private val keyValueStorage: PreferenceStore
) : RegistrationFinishedQuery {
    override fun invoke(): Boolean {
        return keyValueStorage.getBoolean("key_registration_finished", false)
    }
}
