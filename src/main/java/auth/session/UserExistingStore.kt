/*
 * Sets the user-existing flag read by SharedPrefsUserExisting; logout later writes false to this
 * key.
 */
package auth.session

import app.resources2.PreferenceStore

class UserExistingStore(
    private val keyValueStorage: PreferenceStore
) : UserExistingWriter {
    override fun setUserExisting(value: Boolean) {
        keyValueStorage.putBoolean("key_is_user_existing", value)
    }
}
