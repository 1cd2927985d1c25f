/*
 * Declares a suspending logout operation, implemented by LogoutActionImpl.
 */
package auth.session

interface LogoutAction {
    suspend fun logout()
}
