/*
 * Contract for storing a user status given as a plain string.
 */
package auth.session

interface UserStatusWriter {
    fun setUserStatus(status: String)
}
