/*
 * Local notice store: a Flow of stored notices, marking one read by id, and a bulk save.
 */
package notice

import kotlinx.coroutines.flow.Flow

import notice2.Notice

interface NoticeLocalDataSource {
    fun observeNotices(): Flow<List<Notice>>
    suspend fun markAsRead(id: String)
    suspend fun saveNotices(notices: List<Notice>)
}
