/*
 * Declares the write side of the user-agreement acceptance flag.
 */
package auth.session

interface UserAgreementWriter {
    fun setUserAgreementAccepted(accepted: Boolean)
}
