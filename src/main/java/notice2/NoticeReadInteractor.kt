/*
 * Implements NoticeReadUseCase with the notice repository as its sole dependency.
 */
package notice2

internal class NoticeReadInteractor(
        private val repository: NoticeRepository
) : NoticeReadUseCase
