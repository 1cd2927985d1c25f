/*
 * Copies a notice field by field between the domain model and the Room row, in both directions.
 */
package notice.data

import notice2.Notice

internal fun Notice.toDbNotice(): DbNotice =
    DbNotice(id = id, subject = subject, content = content, date = date, isUnread = isUnread)

internal fun DbNotice.toNotice(): Notice =
    Notice(id = id, subject = subject, content = content, date = date, isUnread = isUnread)
