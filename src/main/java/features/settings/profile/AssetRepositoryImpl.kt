/*
 * A SettingsCoordinator built on an AssetSource that adds no members of its own.
 */
package features.settings.profile

import settings.SettingsCoordinator

class AssetRepositoryImpl(private val assetDataSource: AssetSource) : SettingsCoordinator {

}
