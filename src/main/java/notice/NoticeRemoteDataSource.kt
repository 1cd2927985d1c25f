/*
 * Remote notice calls: fetchWhiteLabel returns the full notification list response, and
 * markNotificationRead reports one id as read.
 */
package notice

import com.lordetro.moneystep.features.notice.data.api.NotificationTimeStampResponse
import com.lordetro.moneystep.features.notice.data.api.NotificationWLResponse

interface NoticeRemoteDataSource {
    suspend fun fetchWhiteLabel(): NotificationWLResponse
    suspend fun markNotificationRead(id: String): NotificationTimeStampResponse
}
