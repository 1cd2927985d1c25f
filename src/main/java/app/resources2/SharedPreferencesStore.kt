/*
 * Implements the preference contract over one SharedPreferences instance. Each put opens its own
 * editor and calls apply, which updates the in-memory values at once and writes to disk in the
 * background without reporting failure. The getters read those in-memory values directly.
 */
package app.resources2

import android.content.SharedPreferences

class SharedPreferencesStore(
    private val sharedPreferences: SharedPreferences
): PreferenceStore {

    override fun putLong(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    override fun getLong(key: String): Long {
        // A missing key reads as 0, which cannot be told apart from a stored zero.
        return sharedPreferences.getLong(key, 0)
    }

    override fun putStringList(key: String, list: List<String>) {
        // Copying into a HashSet drops duplicates and order: for example, [a, b, a] is stored and
        // read back as {a, b}.
        val valueSet = HashSet<String>()
        valueSet.addAll(list)
        val editor = sharedPreferences.edit()
        editor.putStringSet(key, valueSet)
        editor.apply()
    }

    override fun putBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getStringSet(key: String): Set<String>? {
        // Returns null when the key was never written.
        return sharedPreferences.getStringSet(key, null)
    }

    override fun putString(key: String, value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    override fun getInt(key: String, default: Int): Int {
        return sharedPreferences.getInt(key, default)
    }

    override fun getString(key: String, default: String?): String? {
        return sharedPreferences.getString(key, default)
    }

}
