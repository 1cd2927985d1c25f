/*
 * Reads the user-existing flag that UserExistingStore sets and logout resets, defaulting to false.
 */
package auth.session

import app.resources2.PreferenceStore

class SharedPrefsUserExisting(
    private val keyValueStorage: PreferenceStore
) : UserExistingQuery {
    override fun invoke(): Boolean {
        return keyValueStorage.getBoolean("key_is_user_existing", false)
    }
}
