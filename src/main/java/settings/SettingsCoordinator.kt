/*
 * Declares an empty interface with no members in the settings package.
 */
package settings

interface SettingsCoordinator
