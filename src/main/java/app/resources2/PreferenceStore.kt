/*
 * Key-value preference contract for longs, booleans, ints, strings and string collections. getLong
 * and getStringSet take no caller default, and getStringSet is the read side of putStringList.
 */
package app.resources2

interface PreferenceStore {
    fun putLong(key: String, value: Long)

    fun getLong(key: String): Long

    fun putStringList(key: String, list: List<String>)

    fun putBoolean(key: String, value: Boolean)

    fun getStringSet(key: String): Set<String>?

    fun putString(key: String, value: String?)

    fun getBoolean(key: String, default: Boolean): Boolean

    fun getInt(key: String, default: Int): Int

    fun getString(key: String, default: String?): String?

}
