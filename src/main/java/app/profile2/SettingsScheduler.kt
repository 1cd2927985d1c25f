/*
 * Declares SettingsScheduler as an interface with no members at all.
 */
package app.profile2

interface SettingsScheduler
