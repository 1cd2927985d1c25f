/*
 * Immutable notice value whose unread flag records whether it has been read.
 */
package notice2

import java.time.LocalDate

data class Notice(
        val id: String,
        val subject: String,
        val content: String,
        val date: LocalDate,
        val isUnread: Boolean
)
