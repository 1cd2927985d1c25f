/*
 * Defines how callers get Globals, from local storage or from the remote source, read the QR code
 * pattern from them, and record the move to home.
 */
package shareddomain

import com.lordetro.moneystep.features.shared.data.api.Globals
import com.lordetro.moneystep.features.shared.data.api.QrCodePattern

interface GetGlobalValuesUseCase {
  suspend fun fetchGlobalsIfExist(): Globals?

  suspend fun fetchFromRemote(): Globals?

  fun markHomeTransitioned()

  fun hasUserTransitionedToHome(): Boolean

  suspend fun getQrCodePattern(): QrCodePattern?
}
