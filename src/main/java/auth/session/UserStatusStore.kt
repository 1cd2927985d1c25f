/*
 * Stores the user status string; logout overwrites this same key with an empty string.
 */
package auth.session

import app.resources2.PreferenceStore

class UserStatusStore(
    private val keyValueStorage: PreferenceStore
) : UserStatusWriter {
    override fun setUserStatus(status: String) {
        keyValueStorage.putString("key_user_status", status)
    }
}
