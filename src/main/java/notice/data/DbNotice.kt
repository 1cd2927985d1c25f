/*
 * Room row in the notices table, one per id, with its read flag.
 */
package notice.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

@Entity(tableName = "notices")
data class DbNotice(
    @PrimaryKey val id: String,
    val subject: String,
    val content: String,
    val date: LocalDate,
    val isUnread: Boolean
)
