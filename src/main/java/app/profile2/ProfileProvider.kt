/*
 * Callable contract for the current profile; its result type allows null.
 */
package app.profile2

interface ProfileProvider {
    operator fun invoke(): Profile?
}
