package com.lordetro.moneystep.features.notice.data.api

import notice2.Notice

/**
 * Returns null when id, subject, content or date is missing. isUnread is the inverse of isRead.
 */
fun NotificationItemWL.toNoticeItem() : Notice? {
    if (this.id == null || this.subject == null || this.content == null || this.date == null) {
        return null
    }

    val date = this.date.toLocalDate()

    return Notice(
        id = id,
        subject = subject,
        content = content,
        date = date,
        isUnread = !isRead
    )
}
