package vendor

import app.resources2.PreferenceStore

/**
 * The id of the vendor the user is currently logged in with.
 */
interface CurrencyStore {
    operator fun invoke(): String?
}

class CurrencyStoreImpl(private val preferenceStore: PreferenceStore) : CurrencyStore {
    override fun invoke(): String? = preferenceStore.getString("key_user_current_vendor", null)
}
