/*
 * Public notice contract: suspend calls fetch notices, mark one read by id and submit a list for
 * update, while observeNotices streams notice lists as a Flow.
 */
package notice2

import com.lordetro.moneystep.features.notice.data.api.NotificationTimeStampResponse
import com.lordetro.moneystep.features.notice.data.api.NotificationWLResponse
import kotlinx.coroutines.flow.Flow

interface NoticeApi {
    suspend fun fetchWlNotice(): NotificationWLResponse
    suspend fun markNoticeRead(id: String): NotificationTimeStampResponse
    fun observeNotices(): Flow<List<Notice>>
    suspend fun updateNotices(noticeList: List<Notice>): List<Notice>
}
