/*
 * Declares the write side of the user-existing flag.
 */
package auth.session

interface UserExistingWriter {
    fun setUserExisting(value: Boolean)
}
