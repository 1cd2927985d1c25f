/*
 * Public implementation of NoticeStatusUseCase that depends only on the notice repository.
 */
package notice2

class NoticeStatusInteractor(
        private val repository: NoticeRepository
) : NoticeStatusUseCase
