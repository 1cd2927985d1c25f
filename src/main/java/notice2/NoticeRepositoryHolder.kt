package notice2

/**
 * Public NoticeStatusUseCase backed by NoticeRepository, unlike the internal notice classes.
 */
class NoticeRepositoryHolder(
        private val repository: NoticeRepository
) : NoticeStatusUseCase
