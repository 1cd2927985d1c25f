/*
 * Room DAO for memo data. It declares no queries.
 */
package memo

import androidx.room.Dao

@Dao
interface MemoDao
