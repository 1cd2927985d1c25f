/*
 * Stores notices in Room, emitting them newest first as domain notices; saving replaces the whole
 * table but keeps which notices were read.
 */
package notice.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import notice.NoticeLocalDataSource
import notice2.Notice

internal class NoticeRoomDataSource(
    private val noticeDao: NoticeDao
) : NoticeLocalDataSource {
    override fun observeNotices(): Flow<List<Notice>> {
        return noticeDao.observeAll()
            .map { list ->
                list.sortedByDescending { it.date }
                    .map { it.toNotice() }
            }
    }

    override suspend fun saveNotices(notices: List<Notice>) {
        // Must run before the delete, which would otherwise lose which ids were read.
        val stored = noticeDao.getAll()

        noticeDao.deleteAll()

        // Inserted rows take isUnread from the incoming list, so re-marking must follow; ids no
        // longer present update nothing.
        noticeDao.insertAll(notices.map { it.toDbNotice() })

        // Keep the read state of notices that had already been read
        stored.filter { !it.isUnread }
            .forEach { markAsRead(it.id) }
    }

    override suspend fun markAsRead(id: String) {
        noticeDao.markAsRead(id)
    }
}
