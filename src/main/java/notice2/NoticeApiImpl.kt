/*
 * Adapts NoticeRepository to NoticeApi by forwarding each call with its argument unchanged; it
 * keeps no state, so results and errors come straight from the repository.
 */
package notice2

import kotlinx.coroutines.flow.Flow

internal class NoticeApiImpl(
        private val repository: NoticeRepository
) : NoticeApi {
    override suspend fun markNoticeRead(id: String) = repository.markNoticeRead(id)
    override suspend fun fetchWlNotice() = repository.fetchWlNotice()
    override suspend fun updateNotices(noticeList: List<Notice>) = repository.updateNotices(noticeList)
    override fun observeNotices(): Flow<List<Notice>> = repository.observeNotices()
}
