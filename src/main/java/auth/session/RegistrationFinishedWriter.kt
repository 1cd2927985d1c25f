/*
 * Declares the write side of the registration-finished flag.
 */
package auth.session

interface RegistrationFinishedWriter {
    fun setRegistrationFinished(value: Boolean)
}
