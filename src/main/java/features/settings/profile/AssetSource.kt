/*
 * An interface with no members, so implementing it requires nothing.
 */
package features.settings.profile

interface AssetSource
