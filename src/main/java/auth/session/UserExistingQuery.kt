/*
 * Reads the user-existing flag, called like a function via invoke.
 */
package auth.session

interface UserExistingQuery {
    operator fun invoke(): Boolean
}
