/*
 * A single yes-or-no check that callers can invoke with function-call syntax.
 */
package app.installed

interface InstalledCheck {
    operator fun invoke(): Boolean
}
