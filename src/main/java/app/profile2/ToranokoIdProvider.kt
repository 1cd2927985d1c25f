/*
 * Callable contract for the Toranoko id; its result type allows null.
 */
package app.profile2

interface ToranokoIdProvider {
    operator fun invoke(): String?
}
