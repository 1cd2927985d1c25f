package notice2

import app.time.ClockProvider

/**
 * Implements NoticeUseCase; enforceUpdateAppUseCase is typed as a ClockProvider.
 */
internal class NoticeInteractor(
        private val repository: NoticeRepository,
        private val enforceUpdateAppUseCase: ClockProvider
) : NoticeUseCase
