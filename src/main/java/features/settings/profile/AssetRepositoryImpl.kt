package features.settings.profile

import settings.domain.SettingsCoordinator

/**
 * Keeps the AssetSource passed in at construction.
 */
class AssetRepositoryImpl(private val assetDataSource: AssetSource) : SettingsCoordinator {

}
