/*
 * Data-layer counterpart of NoticeApi with the same four operations; NoticeApiImpl delegates to
 * it, and the interactors depend on it directly.
 */
package notice2

import com.lordetro.moneystep.features.notice.data.api.NotificationTimeStampResponse
import com.lordetro.moneystep.features.notice.data.api.NotificationWLResponse
import kotlinx.coroutines.flow.Flow

interface NoticeRepository {
    suspend fun fetchWlNotice(): NotificationWLResponse
    suspend fun markNoticeRead(id: String): NotificationTimeStampResponse
    fun observeNotices(): Flow<List<Notice>>
    suspend fun updateNotices(list: List<Notice>): List<Notice>
}
