/*
 * When invoked, reports whether the home tutorial has been visited.
 */
package app.steps.sync

interface HomeTutorialVisitChecker {
    operator fun invoke(): Boolean
}
