/*
 * Room queries on the notices table: one-shot and observed reads of all rows in no set order, a
 * replacing insert, a full delete and clearing one notice's unread flag.
 */
package notice.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NoticeDao {

    @Query("SELECT * FROM notices")
    suspend fun getAll(): List<DbNotice>

    @Query("SELECT * FROM notices")
    fun observeAll(): Flow<List<DbNotice>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(notices: List<DbNotice>)

    @Query("DELETE FROM notices")
    suspend fun deleteAll()

    @Query("UPDATE notices SET `isUnread` = 0 WHERE `id` = :id")
    suspend fun markAsRead(id: String)
}
