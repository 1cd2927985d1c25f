/*
 * Implements NoticeUseCase over the notice repository and also takes a ClockProvider.
 */
package notice2

import appupdate.ClockProvider

internal class NoticeInteractor(
        private val repository: NoticeRepository,
        private val enforceUpdateAppUseCase: ClockProvider
) : NoticeUseCase
