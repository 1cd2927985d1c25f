/*
 * Declares one no-argument action that implementations carry out through invoke.
 */
package app.steps.sync

interface Trigger {
    fun invoke()
}
