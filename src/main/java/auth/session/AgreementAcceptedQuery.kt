/*
 * Reads whether the user agreement was accepted, called like a function.
 */
package auth.session

interface AgreementAcceptedQuery {
    operator fun invoke(): Boolean
}
