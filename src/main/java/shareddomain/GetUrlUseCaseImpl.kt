/*
 * Builds Urls from the current Globals and uses fixed URLs wherever a value is missing.
 */
package shareddomain

import android.net.Uri
import androidx.core.net.toUri
import app.resources2.PreferenceStore

class GetUrlUseCaseImpl(
  private val getGlobalValuesUseCase: GetGlobalValuesUseCase,
  private val keyValueStorage: PreferenceStore
) : GetUrlUseCase {

  override suspend operator fun invoke(): Urls {
    val defaultRegisterUrl = "https://partner.example/go/register/"
    val globals = getGlobalValuesUseCase.fetchGlobalsIfExist()
    // Without Globals or a registerToranoko value, the default register URL is used.
    val uri = globals?.registerToranoko?.let { Uri.parse(it) } ?: defaultRegisterUrl.toUri()

    val defaultHelpdeskUrl = "https://helpdesk.example/servicedesk/customer/portal/11/topic/cddd34d9-d9fb-4d36-b013-44a77412d2f3"
    val helpdeskUrl = getGlobalValuesUseCase.fetchGlobalsIfExist()?.support?.helpdeskUrl ?: defaultHelpdeskUrl
    // helpdeskUrl always has a value, while helpdesk stays null when there is no remote helpdesk
    // URL. Urls.getReportUrl uses that null to choose its fixed report URL.
    val helpdesk = getGlobalValuesUseCase.fetchGlobalsIfExist()?.support?.helpdeskUrl
    return Urls(uri, helpdeskUrl, helpdesk, keyValueStorage)
  }
}
