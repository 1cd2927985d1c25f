/*
 * Joins the remote and local notice sources: reads come only from the local Flow, and each fetch
 * maps the remote list to notices and writes them locally, which is how observers see new data.
 * fetchWlNotice stores the mapped list as received, while updateNotices prefers entries from a
 * caller-supplied old list. Marking a notice read updates local storage before the remote call.
 */
package notice

import com.lordetro.moneystep.features.notice.data.api.NotificationTimeStampResponse
import com.lordetro.moneystep.features.notice.data.api.NotificationWLResponse
import com.lordetro.moneystep.features.notice.data.api.toNoticeItem

import kotlinx.coroutines.flow.Flow

import notice2.Notice
import notice2.NoticeRepository

import logging.Logger

class NoticeRepositoryImpl(
    private val noticeRemoteDataSource: NoticeRemoteDataSource,
    private val noticeDatabaseDataSource: NoticeLocalDataSource
) : NoticeRepository {

    override fun observeNotices(): Flow<List<Notice>> = noticeDatabaseDataSource.observeNotices()

    override suspend fun fetchWlNotice(): NotificationWLResponse {
        val response = noticeRemoteDataSource.fetchWhiteLabel()
        // Items whose toNoticeItem returns null are dropped rather than failing the whole fetch.
        val responseList = response.notificationList.mapNotNull { it.toNoticeItem() }
        Logger.log("notification dao: fetchWlNotice $responseList")
        noticeDatabaseDataSource.saveNotices(responseList)
        return response
    }


    override suspend fun markNoticeRead(id: String): NotificationTimeStampResponse {
        // The local mark is written first, so it stays even if the remote call then throws.
        noticeDatabaseDataSource.markAsRead(id)
        return noticeRemoteDataSource.markNotificationRead(id)
    }

    override suspend fun updateNotices(oldList: List<Notice>): List<Notice> {
        val response = noticeRemoteDataSource.fetchWhiteLabel()
        val responseList = response.notificationList.mapNotNull { it.toNoticeItem() }

        // Keep the locally stored copy of a notice when one with the same id already exists
        val mergedNotices = responseList.map { newNotice ->
            val oldNotice = oldList.find { it.id == newNotice.id }
            // Only ids present in the remote response survive, and old entries missing from it are
            // dropped; for remote ids a, b and an old list holding b, the result is the new a,
            // then the old b.
            oldNotice ?: newNotice
        }
        Logger.log("updateNotices tempList: ${mergedNotices.size}")

        noticeDatabaseDataSource.saveNotices(mergedNotices)
        return mergedNotices
    }
}
