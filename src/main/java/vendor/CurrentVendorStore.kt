/*
 * Reads the vendor id from PreferenceStore under key_user_current_vendor on every call. It gives
 * null when nothing was stored.
 */
package vendor

import app.resources2.PreferenceStore

/**
 * The id of the vendor the user is currently logged in with.
 */
interface CurrentVendorStore {
    operator fun invoke(): String?
}

class CurrentVendorStoreImpl(private val preferenceStore: PreferenceStore) : CurrentVendorStore {
    override fun invoke(): String? = preferenceStore.getString("key_user_current_vendor", null)
}
