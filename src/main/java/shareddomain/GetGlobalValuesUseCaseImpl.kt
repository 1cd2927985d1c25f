/*
 * Decides whether Globals come from the repository's local copy or from a new remote fetch, using
 * a flag and a timestamp kept in PreferenceStore. fetchGlobalsIfExist asks shouldRefreshGlobals
 * first. That check clears a one-shot force flag or compares the stored refresh time with a
 * 12-hour window. Each successful remote fetch stores the current time as ISO zoned text. The
 * home-transition flag is a separate boolean in the same store.
 */
package shareddomain

import com.lordetro.moneystep.features.shared.data.api.Globals
import com.lordetro.moneystep.features.shared.data.api.QrCodePattern
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import logging.Logger
import app.resources2.PreferenceStore
import app.resources2.ResourceRepository

class GetGlobalValuesUseCaseImpl(
  private val repository: ResourceRepository,
  private val storage: PreferenceStore
) : GetGlobalValuesUseCase {

  override suspend fun getQrCodePattern(): QrCodePattern? {
    return fetchGlobalsIfExist()?.qrCodePattern
  }

  override fun hasUserTransitionedToHome(): Boolean {
    return storage.getBoolean(
      "user_has_transitioned_to_home",
      false
    )
  }

  override suspend fun fetchFromRemote(): Globals? {
    return refreshFromRemote()
  }

  /**
   * Only a non-null result updates the refresh time, so after a failed fetch a later call is still
   * due for a refresh.
   */
  private suspend fun refreshFromRemote(): Globals? {
    val globals = repository.fetchGlobalsFromRemote()
    if (globals != null) {
      saveRefreshTime()
    }
    return globals
  }

  override suspend fun fetchGlobalsIfExist(): Globals? {
    if (shouldRefreshGlobals()) {
      Logger.instance.log("fetch globals from remote")
      return refreshFromRemote()
    }

    val globals = repository.fetchGlobalsFromLocal()
    Logger.instance.log("use globals from local " + globals)
    // Without a local copy the remote values are fetched and returned.
    if (globals == null) {
      return refreshFromRemote()
    }
    return globals
  }

  override fun markHomeTransitioned() {
    storage.putBoolean("user_has_transitioned_to_home", true)
  }

  // Refresh once when the forced-refresh flag is set, when no valid refresh time is stored, or after 12 hours.
  private fun shouldRefreshGlobals(): Boolean {
    if (isForceRefreshNeeded()) {
      // The flag defaults to true, so the first check on an empty store forces a refresh. It is
      // cleared before the fetch, so a failed fetch does not force another one.
      storage.putBoolean("is_force_refresh_needed_after_version_930", false)
      return true
    }
    val time = lastRefreshTime() ?: return true
    // For example, a refresh at 08:00 means local data is used until 20:00, and after that the
    // remote data is used again.
    return ZonedDateTime.now().isAfter(time.plusHours(12L))
  }

  private fun lastRefreshTime(): ZonedDateTime? {
    val string = storage.getString("last_successful_globals_refresh", null) ?: return null
    // Stored text that cannot be parsed counts as no time, which makes the next check force a
    // refresh.
    return runCatching { ZonedDateTime.parse(string, formatter) }.getOrNull()
  }

  private fun isForceRefreshNeeded(): Boolean {
    return storage.getBoolean("is_force_refresh_needed_after_version_930", true)
  }

  private fun saveRefreshTime() {
    storage.putString("last_successful_globals_refresh", ZonedDateTime.now().format(formatter))
  }

  private companion object {
    val formatter: DateTimeFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME
  }
}
