package notice2

/**
 * Internal NoticeReadUseCase implementation over the shared NoticeRepository.
 */
internal class NoticeRepositoryProxy(
        private val repository: NoticeRepository
) : NoticeReadUseCase
