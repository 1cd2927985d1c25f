/*
 * Reads whether registration is finished, called like a function; SharedPrefsRegistrationFinished
 * implements it.
 */
package auth.session

interface RegistrationFinishedQuery {
    operator fun invoke(): Boolean
}
